// Stand-in for Minecraft's Framebuffer: its colour attachment is the frame image.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

public class class_276 {
    private final GpuTexture colorAttachment;

    public class_276(int width, int height) {
        this.colorAttachment = new GpuTexture(width, height);
    }

    public GpuTexture method_30277() {
        return colorAttachment;
    }
}
