/*
 * Once class_442.method_25394 returns, draws a themed panel listing the static strings, using the
 * ThemeManager preset and accent colors. ThemeManager.init is called on every render before the
 * preset is read. The panel is 216 wide and grows 11 per entry. It sits 12 from the top-right
 * corner, or moves to the bottom-left on narrow screens.
 */
package com.teltaria.client;

import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public class TitleScreenMixin {

    private static final String[] FIXES = {
            "File-based background upload",
            "Base Hider stone coverage",
            "Fake F3 coordinates",
            "Time and weather controls",
            "Inventory preview alignment"
    };

    @Inject(method = "method_25394", at = @At("RETURN"))
    private void astor$renderRecentFixes(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }

        ThemeManager.init();
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        class_327 textRenderer = client.field_1772;

        int panelWidth = 216;
        // 28 covers the header and padding; with five entries the height is 28 + 5 * 11 = 83.
        int panelHeight = 28 + FIXES.length * 11;
        int x = context.method_51421() - panelWidth - 12;
        int y = 12;

        // Below a width of 240, the right-aligned x would fall under 12. The panel is then pinned
        // at x 12 and placed 12 above the bottom edge.
        if (x < 12) {
            x = 12;
            y = context.method_51443() - panelHeight - 12;
        }

        // Order matters: the offset shadow comes first, then the body, the header band, the
        // one-pixel accent line at y + 17, and last the border.
        context.method_25294(x + 2, y + 3, x + panelWidth + 2, y + panelHeight + 3, ColorUtil.withAlpha(0x000000, 85));
        context.method_25294(x, y, x + panelWidth, y + panelHeight, ColorUtil.withAlpha(theme.panel, 216));
        context.method_25294(x, y, x + panelWidth, y + 18, ColorUtil.withAlpha(theme.header, 232));
        context.method_25294(x, y + 17, x + panelWidth, y + 18, ColorUtil.withAlpha(accent, 112));
        drawBorder(context, x, y, x + panelWidth, y + panelHeight, ColorUtil.withAlpha(theme.border, 200));

        context.method_25303(textRenderer, "Recent Fixes", x + 8, y + 5, theme.textPrimary);

        int textY = y + 25;
        for (String fix : FIXES) {
            context.method_25294(x + 8, textY + 3, x + 11, textY + 6, accent);
            context.method_25303(textRenderer, fix, x + 16, textY, theme.textSecondary);
            textY += 11;
        }
    }

    /**
     * The four one-pixel strips lie inside the given rectangle, so the border takes the panel's
     * outermost pixels.
     */
    private static void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }
}
