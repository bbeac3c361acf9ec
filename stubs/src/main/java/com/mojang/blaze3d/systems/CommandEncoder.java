// Stand-in for Mojang's CommandEncoder: writes an image into a texture's pixels.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import net.minecraft.class_1011;

public class CommandEncoder {
    public void writeToTexture(GpuTexture texture, class_1011 image) {
        texture.setImage(image.toBufferedImage());
    }
}
