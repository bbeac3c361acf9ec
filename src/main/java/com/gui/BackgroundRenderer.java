/*
 * Paints the screen background, either a user-imported image scaled to cover the screen or a
 * gradient with accent-coloured line shapes chosen by BackgroundStyle. The shapes live on a 12 by
 * 12 unit grid that fill maps to pixels. Images are imported once into the theme's background
 * directory. Only the image whose path ThemeManager reports is turned into a texture, cached in
 * static fields and rebuilt only when that path changes.
 */
package com.gui;

import com.elbelix.BackgroundStyle;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
import com.util.MinecraftCompat;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class BackgroundRenderer {
    /**
     * Fixed file name, so each import replaces the previous custom background on disk.
     */
    private static final String CUSTOM_BACKGROUND_NAME = "custom_background.png";
    // The background styles are ThemeScreen's 12-unit previews, scaled to the screen.
    private static final int UNITS = 12;

    /**
     * Path of the texture currently loaded; compared each frame so a load is done only when the
     * path changes.
     */
    private static String loadedPath;
    /**
     * Null when nothing is loaded or the last load failed.
     */
    private static class_2960 texture;
    /**
     * Size of the loaded image, set by loadTexture and used to crop it in drawCustomBackground.
     */
    private static int textureWidth;
    private static int textureHeight;

    private BackgroundRenderer() {
    }

    /**
     * Draws the custom image if one is set and loads, and returns early; otherwise it paints the
     * background colours and then the style's line shapes over them.
     */
    public static void render(class_332 context, int width, int height, ThemePreset theme, int accent,
                              int backgroundTop, int backgroundBottom, BackgroundStyle style) {
        if (drawCustomBackground(context, width, height)) {
            return;
        }

        if (style == BackgroundStyle.FLAT) {
            // Flat style uses a single colour 35% of the way from top to bottom.
            context.method_25294(0, 0, width, height, ColorUtil.lerpColor(backgroundTop, backgroundBottom, 0.35f));
        } else {
            for (int y = 0; y < height; y++) {
                // Each row gets its own blend; the max keeps a height of 1 from dividing by zero,
                // and height - 1 makes the last row exactly the bottom colour.
                float t = y / (float) Math.max(1, height - 1);
                context.method_25294(0, y, width, y + 1, ColorUtil.lerpColor(backgroundTop, backgroundBottom, t));
            }
        }

        // Lines keep the accent hue with fixed alpha; softLine is a lighter, slightly more
        // see-through variant used for secondary strokes.
        int lineColor = ColorUtil.withAlpha(accent, 112);
        int softLine = ColorUtil.withAlpha(ColorUtil.lighten(accent, 0.2f), 96);
        int mid = UNITS / 2;
        switch (style) {
            case FLOW -> {
                // Steps at units 0, 4 and 8, each a 2 by 1 dash moving down and right.
                for (int i = 0; i < UNITS; i += 4) {
                    fill(context, width, height, i, i, i + 2, i + 1, lineColor);
                }
            }
            case AURORA -> {
                fill(context, width, height, mid - 2, 1, mid + 1, UNITS - 1, lineColor);
                fill(context, width, height, mid + 2, 2, mid + 3, UNITS - 2, softLine);
            }
            case PRISM -> {
                // Dashes at units 0, 3, 6 and 9, each 3 wide, dropping half a unit per step.
                for (int i = 0; i < UNITS; i += 3) {
                    fill(context, width, height, i, i / 2, i + 3, i / 2 + 1, lineColor);
                }
            }
            case RING -> {
                // Four 1-unit bars forming a square outline from unit 3 to unit 9.
                fill(context, width, height, 3, 3, UNITS - 3, 4, lineColor);
                fill(context, width, height, 3, UNITS - 4, UNITS - 3, UNITS - 3, lineColor);
                fill(context, width, height, 3, 3, 4, UNITS - 3, lineColor);
                fill(context, width, height, UNITS - 4, 3, UNITS - 3, UNITS - 3, lineColor);
            }
            case GRID -> {
                fill(context, width, height, mid, 1, mid + 1, UNITS - 1, lineColor);
                fill(context, width, height, 1, mid, UNITS - 1, mid + 1, lineColor);
            }
            case STAR -> {
                // A 3 by 3 centre block over a soft cross.
                fill(context, width, height, mid - 1, mid - 1, mid + 2, mid + 2, lineColor);
                fill(context, width, height, mid, 1, mid + 1, UNITS - 1, softLine);
                fill(context, width, height, 1, mid, UNITS - 1, mid + 1, softLine);
            }
            case MINIMAL -> {
                fill(context, width, height, 1, 4, UNITS - 1, 5, lineColor);
                fill(context, width, height, 1, UNITS - 4, UNITS - 1, UNITS - 3, lineColor);
            }
            default -> {
            }
        }
    }

    /**
     * Decodes any image ImageIO reads, shrinks it to fit the texture size limit and writes it as
     * PNG; returns the saved path, or null when the file is not a readable image or any step
     * throws.
     */
    public static String importCustomBackground(Path source) {
        Path target = ThemeManager.getBackgroundDirectory().resolve(CUSTOM_BACKGROUND_NAME);
        try {
            BufferedImage image = ImageIO.read(source.toFile());
            if (image == null) {
                return null;
            }
            // The limit comes from MinecraftCompat, with 4096 passed in.
            int maxSize = MinecraftCompat.getMaxSupportedTextureSize(4096);
            if (image.getWidth() > maxSize || image.getHeight() > maxSize) {
                // Keeps the aspect ratio by scaling the longer side to the limit; an 8192 by 4096
                // image with a 4096 limit gets scale 0.5 and becomes 4096 by 2048.
                double scale = (double) maxSize / Math.max(image.getWidth(), image.getHeight());
                BufferedImage scaled = new BufferedImage((int) (image.getWidth() * scale), (int) (image.getHeight() * scale),
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = scaled.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                graphics.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
                graphics.dispose();
                image = scaled;
            }
            // The background directory may not exist yet.
            Files.createDirectories(target.getParent());
            ImageIO.write(image, "png", target.toFile());
            return target.toString();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Frees the GPU texture and forgets the path, so the next frame loads again from disk; used
     * after an import replaces the file.
     */
    public static void clearCustomBackgroundCache() {
        if (texture != null) {
            class_310.method_1551().method_1531().method_4615(texture);
            texture = null;
        }
        loadedPath = null;
    }

    /**
     * Returns false when no path is set or the texture cannot load, letting render fall back to
     * colours.
     */
    private static boolean drawCustomBackground(class_332 context, int width, int height) {
        String path = ThemeManager.getCustomBackgroundPath();
        if (path.isEmpty()) {
            return false;
        }
        if (!path.equals(loadedPath)) {
            // The old texture is released before the new one is registered under the same id.
            clearCustomBackgroundCache();
            loadedPath = path;
            texture = loadTexture(Path.of(path));
        }
        // loadedPath stays set after a failed load, so a broken file is not reread every frame
        // until the path changes.
        if (texture == null) {
            return false;
        }

        // Cover the screen: crop the middle of the image to the screen's aspect ratio.
        int regionWidth = Math.min(textureWidth, textureHeight * width / height);
        // Screen 800 by 600 with a 1920 by 1080 image gives a 1440 by 1080 region, starting 240
        // pixels in from the left.
        int regionHeight = Math.min(textureHeight, textureWidth * height / width);
        MinecraftCompat.drawGuiTexture(context, texture, 0, 0, (textureWidth - regionWidth) / 2f,
                (textureHeight - regionHeight) / 2f, width, height, regionWidth, regionHeight, textureWidth, textureHeight);
        return true;
    }

    /**
     * Reads the file as a native image, records its size and registers it under one fixed id; any
     * failure returns null.
     */
    private static class_2960 loadTexture(Path path) {
        try (InputStream input = Files.newInputStream(path)) {
            class_1011 image = class_1011.method_4309(input);
            textureWidth = image.method_4307();
            textureHeight = image.method_4323();
            class_2960 id = class_2960.method_60655("astor", "backgrounds/custom");
            class_310.method_1551().method_1531().method_4616(id,
                    MinecraftCompat.createNativeImageTexture("Astor background", image));
            return id;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void fill(class_332 context, int width, int height, int left, int top, int right, int bottom, int color) {
        // Integer scaling maps grid units to pixels; on an 800 wide screen unit 3 starts at x 200
        // and unit 12 ends at 800.
        context.method_25294(left * width / UNITS, top * height / UNITS, right * width / UNITS, bottom * height / UNITS, color);
    }
}
