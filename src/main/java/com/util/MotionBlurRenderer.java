package com.util;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_318;

/**
 * Frame blending on the CPU: the previous frame is kept as a NativeImage and
 * mixed into the main framebuffer.
 */
@Environment(EnvType.CLIENT)
public final class MotionBlurRenderer {
    private static class_1011 history;

    private MotionBlurRenderer() {
    }

    public static void render(float alpha, boolean capture) {
        class_276 framebuffer = class_310.method_1551().method_1522();
        // The copy may arrive later in the real game, so everything happens in the callback
        class_318.method_1663(framebuffer, image -> blend(framebuffer, image, alpha, capture));
    }

    private static void blend(class_276 framebuffer, class_1011 image, float alpha, boolean capture) {
        int width = image.method_4307();
        int height = image.method_4323();
        // After a resize the old frame no longer fits; start over from this one
        if (history != null && (history.method_4307() != width || history.method_4323() != height)) {
            clearHistory();
        }

        if (history != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.method_61941(x, y, mix(history.method_61940(x, y), image.method_61940(x, y), alpha));
                }
            }
            RenderSystem.getDevice().createCommandEncoder().writeToTexture(framebuffer.method_30277(), image);
        }

        if (capture) {
            clearHistory();
            history = image;
        } else {
            image.close();
        }
    }

    private static int mix(int previous, int current, float alpha) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (previous >>> shift) & 0xFF;
            int b = (current >>> shift) & 0xFF;
            result |= (Math.round(a * alpha + b * (1.0f - alpha)) & 0xFF) << shift;
        }
        return result;
    }

    public static boolean hasHistory() {
        return history != null;
    }

    public static void clearHistory() {
        if (history != null) {
            history.close();
            history = null;
        }
    }

    public static void release() {
        clearHistory();
    }
}
