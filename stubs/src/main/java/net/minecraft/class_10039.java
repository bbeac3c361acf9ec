// Stand-in for Minecraft's ItemEntityRenderState.
package net.minecraft;

public class class_10039 {
    public float field_53328;
    public float field_53435;
}
