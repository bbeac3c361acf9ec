/*
 * Draws a shulker box's contents in a tooltip: each of 27 slots gets a themed background with an
 * accent line along its bottom edge, then the stack's icon and overlay. The size methods give the
 * tooltip space matching that grid.
 */
package com.tooltip;

import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;

/** Draws the 27 shulker stacks as a 9x3 grid inside the tooltip. */
@Environment(EnvType.CLIENT)
public class ShulkerPreviewTooltipComponent implements class_5684 {
    private static final int COLUMNS = 9;
    private static final int ROWS = 3;
    /**
     * 16 pixel item icon plus a 1 pixel gap on each side.
     */
    private static final int SLOT = 18;

    private final ShulkerPreviewTooltipData data;

    public ShulkerPreviewTooltipComponent(ShulkerPreviewTooltipData data) {
        this.data = data;
    }

    @Override
    public int method_32661(class_327 textRenderer) {
        // Three rows of 18 is 54, plus 4 pixels of spacing, so 58.
        return ROWS * SLOT + 4;
    }

    @Override
    public int method_32664(class_327 textRenderer) {
        // Nine columns of 18 give 162 pixels.
        return COLUMNS * SLOT;
    }

    @Override
    public void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            // Slot i sits in column i % 9 and row i / 9; i = 10 is column 1, row 1.
            int slotX = x + (i % COLUMNS) * SLOT + 1;
            int slotY = y + (i / COLUMNS) * SLOT + 1;
            context.method_25294(slotX, slotY, slotX + 16, slotY + 16, ColorUtil.withAlpha(theme.header, 168));
            // One pixel accent line along each slot's bottom edge.
            context.method_25294(slotX, slotY + 15, slotX + 16, slotY + 16, ColorUtil.withAlpha(accent, 85));
            // The data must hold at least 27 stacks, one per slot.
            class_1799 stack = data.stacks().get(i);
            // Empty stacks leave only the slot background.
            if (!stack.method_7960()) {
                context.method_51427(stack, slotX, slotY);
                context.method_51431(textRenderer, stack, slotX, slotY);
            }
        }
    }
}
