/*
 * Trims text to a pixel width measured by the given renderer and draws it: fit keeps text that
 * already fits, otherwise cuts it from the end and appends "...", and drawFit draws whatever fit
 * returns.
 */
package com.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class TextFitUtil {
    private static final String ELLIPSIS = "...";

    private TextFitUtil() {
    }

    public static String fit(String text, class_327 textRenderer, int maxWidth) {
        if (textRenderer.method_1727(text) <= maxWidth) {
            return text;
        }
        // Drops one character per pass and strips trailing spaces. For example, "Hello" tries
        // "Hell...", then "Hel...", down to "..." when end reaches 0; if even "..." is too wide,
        // the empty string is returned.
        for (int end = text.length() - 1; end >= 0; end--) {
            String shortened = text.substring(0, end).stripTrailing() + ELLIPSIS;
            if (textRenderer.method_1727(shortened) <= maxWidth) {
                return shortened;
            }
        }
        return "";
    }

    public static void drawFit(class_332 context, class_327 textRenderer, String text, int x, int y, int color, int maxWidth) {
        context.method_25303(textRenderer, fit(text, textRenderer, maxWidth), x, y, color);
    }
}
