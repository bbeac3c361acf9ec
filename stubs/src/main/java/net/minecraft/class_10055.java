// Stand-in for Minecraft's PlayerEntityRenderState: the skin textures, under the development name SkinChangerModule sets.
package net.minecraft;

import net.minecraft.client.util.SkinTextures;

public class class_10055 {
    public SkinTextures skinTextures;
}
