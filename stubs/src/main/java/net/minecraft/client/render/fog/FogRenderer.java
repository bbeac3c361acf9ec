// Stand-in for Minecraft's FogRenderer (class_758) under the development name NoFogModule looks up: whether fog is drawn.
package net.minecraft.client.render.fog;

public class FogRenderer {
    public static boolean fogEnabled = true;
}
