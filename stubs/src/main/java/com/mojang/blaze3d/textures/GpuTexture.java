// Stand-in for Mojang's GpuTexture: its pixels are a BufferedImage the host renders the frame into.
package com.mojang.blaze3d.textures;

import java.awt.image.BufferedImage;

public class GpuTexture {
    private BufferedImage image;

    public GpuTexture(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }
}
