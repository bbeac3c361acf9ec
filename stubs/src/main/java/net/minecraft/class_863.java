// Stand-in for Minecraft's DebugRenderer, with the development name MinecraftCompat looks up.
package net.minecraft;

public class class_863 {
    public static void drawBox(class_4587 matrices, class_4597 consumers, class_238 box, float red, float green, float blue,
        float alpha) {
        class_9974.drawBox(matrices, consumers.getBuffer(class_1921.getDebugFilledBox()), box, red, green, blue, alpha);
    }
}
