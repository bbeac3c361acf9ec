// Stand-in for Minecraft's PlayerEntityRenderState: the skin textures, under the development name SkinChangerModule sets.
package net.minecraft;

public class class_10055 {
    public Object skinTextures;
}
