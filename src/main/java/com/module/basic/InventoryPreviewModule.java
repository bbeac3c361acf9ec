/*
 * Draws a HUD panel mirroring the local player's main inventory, optionally with a hotbar row and
 * a column of four equipment slots. updateBounds computes the panel size from the same 18-pixel
 * slot pitch and 22-pixel armor column that renderComponent draws with, so the two must change
 * together. The panel is hidden in game while mc.field_1755 is non-null. The static isEnabled lets
 * other code ask whether the registered instance is active.
 */
package com.module.basic;

import com.dorsator.HudModule;
import com.module.Category;
import com.taltarex.BooleanSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class InventoryPreviewModule extends HudModule {
    /**
     * Set by the constructor, so isEnabled reports on the most recently constructed instance.
     */
    private static InventoryPreviewModule INSTANCE;
    private final BooleanSetting showHotbar = new BooleanSetting("Hotbar", true);
    private final BooleanSetting showArmor = new BooleanSetting("Armor", true);
    private final BooleanSetting background = new BooleanSetting("Background", true);

    public InventoryPreviewModule() {
        super("inventory_preview", "Inventory Preview", "Pins the inventory to a corner of the game screen.", Category.HUD, "hud.inventory_preview", 8, 150);
        INSTANCE = this;
        settings.add(showHotbar);
        settings.add(showArmor);
        settings.add(background);
    }

    @Override
    protected boolean shouldRenderInGame() {
        // Hidden in game whenever mc.field_1755 is non-null.
        return super.shouldRenderInGame() && mc.field_1755 == null;
    }

    @Override
    protected void updateBounds(class_332 context, boolean editor) {
        // The width is a 12-pixel margin, plus 22 for the armor column, plus 162 for nine 18-pixel
        // columns. The height is 20 plus the taller of 54 (72 with the hotbar) and 72 for four
        // armor slots. With both shown, the panel is 196 by 92.
        int armorWidth = showArmor.getValue() ? 22 : 0;
        int inventoryHeight = 54 + (showHotbar.getValue() ? 18 : 0);
        int armorHeight = showArmor.getValue() ? 72 : 0;
        int contentHeight = Math.max(inventoryHeight, armorHeight);
        setSize(12 + armorWidth + 162, 20 + contentHeight);
    }

    @Override
    protected void renderComponent(class_332 context, float tickDelta, boolean editor) {
        if (mc.field_1724 == null) {
            return;
        }

        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        // With Background off, a faint panel is still drawn, at alpha 69 in game and 112 in the
        // editor.
        int fill = background.getValue()
            ? ColorUtil.withAlpha(theme.panel, editor ? 216 : 192)
            : ColorUtil.withAlpha(theme.panel, editor ? 112 : 69);
        fillHud(context, 0, 0, getWidth(), getHeight(), fill);
        // Four one-pixel border edges come first, then a 12-pixel accent header behind the title.
        fillHud(context, 0, 0, getWidth(), 1, theme.border);
        fillHud(context, 0, getHeight() - 1, getWidth(), getHeight(), theme.border);
        fillHud(context, 0, 0, 1, getHeight(), theme.border);
        fillHud(context, getWidth() - 1, 0, getWidth(), getHeight(), theme.border);
        fillHud(context, 0, 0, getWidth(), 12, ColorUtil.withAlpha(accent, 48));
        drawTextHud(context, "Inventory", 6, 2, theme.textPrimary);

        int x = 6;
        int y = 16;
        class_1661 inventory = mc.field_1724.method_31548();

        if (showArmor.getValue()) {
            // The four equipment slots are stacked top to bottom, 18 pixels apart, matching the
            // 72-pixel armor height in updateBounds.
            class_1304[] armorSlots =
                {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
            for (int i = 0; i < armorSlots.length; i++) {
                class_1799 stack = mc.field_1724.method_6118(armorSlots[i]);
                drawSlot(context, x, y + i * 18, stack, theme, accent, editor);
            }
            // Shifts the inventory grid right past the armor column, matching the 22 added to the
            // width.
            x += 22;
        }

        // Main inventory rows occupy slots 9..35; the hotbar is slots 0..8
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // For example, row 1, column 4 reads slot 9 + 9 + 4 = 22.
                int slot = 9 + row * 9 + col;
                class_1799 stack = inventory.method_5438(slot);
                drawSlot(context, x + col * 18, y + row * 18, stack, theme, accent, editor);
            }
        }
        if (showHotbar.getValue()) {
            // The hotbar sits directly below the three 18-pixel rows.
            int hotbarY = y + 54;
            for (int col = 0; col < 9; col++) {
                class_1799 stack = inventory.method_5438(col);
                drawSlot(context, x + col * 18, hotbarY, stack, theme, accent, editor);
            }
        }

    }

    private void drawSlot(class_332 context, int x, int y, class_1799 stack, ThemePreset theme, int accent, boolean editor) {
        // Each slot is a 16 by 16 square with an accent line along its bottom pixel row.
        fillHud(context, x, y, x + 16, y + 16, ColorUtil.withAlpha(theme.header, 168));
        fillHud(context, x, y + 15, x + 16, y + 16, ColorUtil.withAlpha(accent, 85));
        if (!stack.method_7960()) {
            // The item and its overlay are drawn through context directly, with positions passed
            // through hudX and hudY.
            context.method_51427(stack, hudX(x), hudY(y));
            context.method_51431(mc.field_1772, stack, hudX(x), hudY(y));
        } else if (editor) {
            // In the editor, empty slots get a faint marker so the grid stays visible.
            fillHud(context, x + 4, y + 4, x + 12, y + 12, ColorUtil.withAlpha(theme.textMuted, 40));
        }
    }

    public static boolean isEnabled() {
        // False until an instance exists, then reflects that instance's isActive.
        return INSTANCE != null && INSTANCE.isActive();
    }
}
