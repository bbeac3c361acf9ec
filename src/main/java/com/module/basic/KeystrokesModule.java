/*
 * Draws a HUD block of key tiles (W, A, S, D, an optional SPACE bar and two mouse buttons) and
 * shows clicks per second for the two mouse buttons. The static hook recordMouseClick appends
 * click timestamps to two queues through the registered instance. onTick then drops timestamps
 * older than a second, so each queue's size is the count shown. keySize and gap come from the Size
 * setting and are cached; updateBounds and renderComponent recompute them only when the setting
 * changes. In editor mode, fixed pressed states and counts are drawn so the block can be
 * previewed.
 */
package com.module.basic;

import com.dorsator.HudModule;
import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
import com.util.TextFitUtil;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class KeystrokesModule extends HudModule {
    /**
     * Set by the constructor so the static click hook can reach the module; clicks that arrive
     * before any instance exists are dropped.
     */
    private static KeystrokesModule INSTANCE;

    private final BooleanSetting wasd = new BooleanSetting("WASD", true);
    private final BooleanSetting mouse = new BooleanSetting("Mouse", true);
    private final BooleanSetting cps = new BooleanSetting("CPS", true);
    private final BooleanSetting space = new BooleanSetting("Space", false);
    private final IntSetting size = new IntSetting("Size", 1, 1, 3);

    /**
     * Timestamps in milliseconds, oldest first because they are appended in arrival order; prune
     * relies on that order to stop at the first recent entry.
     */
    private final Deque<Long> leftClicks = new ArrayDeque<>();
    private final Deque<Long> rightClicks = new ArrayDeque<>();
    private int keySize;
    private int gap;
    /**
     * -1 never equals a Size value (range 1 to 3), so the first layout call always computes
     * keySize and gap.
     */
    private int lastSizeValue = -1;

    public KeystrokesModule() {
        super("keystrokes_hud", "Keystrokes", "Shows key and click activity in the info panel.", Category.HUD, "hud.keystrokes", 8, 88);
        INSTANCE = this;
        settings.add(wasd);
        settings.add(mouse);
        settings.add(cps);
        settings.add(space);
        settings.add(size);
    }

    public static void recordMouseClick(int button) {
        KeystrokesModule module = INSTANCE;
        if (module == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Only button 0 goes to the left queue and button 1 to the right; any other button number
        // is ignored.
        if (button == 0) {
            module.leftClicks.addLast(now);
        } else if (button == 1) {
            module.rightClicks.addLast(now);
        }
    }

    @Override
    public void onTick() {
        long now = System.currentTimeMillis();
        prune(leftClicks, now);
        prune(rightClicks, now);
    }

    @Override
    protected void updateBounds(class_332 context, boolean editor) {
        updateLayoutIfNeeded();
        // Three key columns with two gaps between them; at Size 1 (keySize 11, gap 2) this is 37.
        int blockWidth = keySize * 3 + gap * 2;
        int blockHeight = 0;

        if (wasd.getValue()) {
            // Two rows plus a gap after each, so the next section starts one gap below the A/S/D
            // row.
            blockHeight += keySize * 2 + gap * 2;
        }
        if (space.getValue()) {
            blockHeight += keySize + gap;
        }
        if (mouse.getValue()) {
            blockHeight += keySize + gap;
        }

        // With every section off the height would be 0, so it falls back to one key height; at
        // Size 1 with all sections on it is 26 + 13 + 13 = 52.
        setSize(blockWidth, Math.max(keySize, blockHeight));
    }

    @Override
    protected void renderComponent(class_332 context, float tickDelta, boolean editor) {
        updateLayoutIfNeeded();
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        int blockWidth = getWidth();
        int currentY = 0;

        if (wasd.getValue()) {
            // W sits in the middle column of the first row, and A, S and D fill the three columns
            // of the second row; in the editor previewState lights W, D and LMB.
            drawKey(context, keySize + gap, currentY, "W", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1894.method_1434(), true), theme, accent);
            drawKey(context, 0, currentY + keySize + gap, "A", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1913.method_1434(), false), theme, accent);
            drawKey(context, keySize + gap, currentY + keySize + gap, "S", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1881.method_1434(), false), theme, accent);
            drawKey(context, (keySize + gap) * 2, currentY + keySize + gap, "D", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1849.method_1434(), true), theme, accent);
            currentY += keySize * 2 + gap * 2;
        }

        if (space.getValue()) {
            drawWideKey(context, 0, currentY, blockWidth, "SPACE", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1903.method_1434(), false), theme, accent);
            currentY += keySize + gap;
        }

        if (mouse.getValue()) {
            // Splits the width around one gap, with the right button taking any odd pixel: a width
            // of 37 gives LMB 17 and RMB 18.
            int lmbWidth = (blockWidth - gap) / 2;
            int rmbWidth = blockWidth - lmbWidth - gap;
            drawWideKey(context, 0, currentY, lmbWidth, "LMB", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1886.method_1434(), true), theme, accent);
            drawWideKey(context, lmbWidth + gap, currentY, rmbWidth, "RMB", previewState(editor, mc.field_1690 != null && mc.field_1690.field_1904.method_1434(), false), theme, accent);
            if (cps.getValue()) {
                // Counts reflect the last prune in onTick, not the current instant; each text is
                // fitted to its button width less 4 pixels, centred, and clamped so it never
                // starts left of the block.
                String leftCpsText = TextFitUtil.fit(String.valueOf(editor ? 7 : leftClicks.size()), mc.field_1772, lmbWidth - 4);
                String rightCpsText = TextFitUtil.fit(String.valueOf(editor ? 5 : rightClicks.size()), mc.field_1772, rmbWidth - 4);
                int leftTextWidth = mc.field_1772.method_1727(leftCpsText);
                int rightTextWidth = mc.field_1772.method_1727(rightCpsText);
                int leftTextX = Math.max(0, lmbWidth / 2 - leftTextWidth / 2);
                int rightTextX = Math.max(0, lmbWidth + gap + rmbWidth / 2 - rightTextWidth / 2);
                drawTextHud(context, leftCpsText, leftTextX, currentY + 4, theme.textPrimary);
                drawTextHud(context, rightCpsText, rightTextX, currentY + 4, theme.textPrimary);
            }
        }
    }

    private void updateLayoutIfNeeded() {
        int value = size.getValue();
        if (value == lastSizeValue) {
            return;
        }
        lastSizeValue = value;
        // Size 1, 2 and 3 give scale 0.62, 0.70 and 0.78, so keySize is 11, 12 and 14; the gap
        // truncates to 1 in each case, so the floor of 2 applies.
        double scale = 0.62F + (value - 1) * 0.08F;
        keySize = Math.max(11, (int) (18.0 * scale));
        gap = Math.max(2, (int) (2.0 * scale));
    }

    private boolean previewState(boolean editor, boolean actualState, boolean previewState) {
        // True when the real state is pressed, or in the editor when the caller asks for a
        // previewed press.
        return actualState || editor && previewState;
    }

    private void drawKey(class_332 context, int x, int y, String label, boolean pressed, ThemePreset theme, int accent) {
        int color = pressed ? ColorUtil.withAlpha(accent, 204) : ColorUtil.withAlpha(theme.header, 176);
        fillHud(context, x, y, x + keySize, y + keySize, color);
        // A one-pixel strip along the bottom edge in the accent colour, stronger when pressed.
        fillHud(context, x, y + keySize - 1, x + keySize, y + keySize, ColorUtil.withAlpha(accent, pressed ? 144 : 64));
        int textX = x + keySize / 2 - mc.field_1772.method_1727(label) / 2;
        int centerY = y + keySize / 2;
        int textY = centerY - mc.field_1772.field_2000 / 2;
        drawTextHud(context, label, textX, textY, theme.textPrimary);
    }

    private void drawWideKey(class_332 context, int x, int y, int width, String label, boolean pressed, ThemePreset theme, int accent) {
        int color = pressed ? ColorUtil.withAlpha(accent, 204) : ColorUtil.withAlpha(theme.header, 176);
        fillHud(context, x, y, x + width, y + keySize, color);
        fillHud(context, x, y + keySize - 1, x + width, y + keySize, ColorUtil.withAlpha(accent, pressed ? 144 : 64));
        // Mouse buttons get no centred label because renderComponent draws the CPS numbers in that
        // space; with CPS off they show no text at all.
        if (label.contains("LMB") || label.contains("RMB")) {
            return;
        }
        int textX = x + width / 2 - mc.field_1772.method_1727(label) / 2;
        int centerY = y + keySize / 2;
        int textY = centerY - mc.field_1772.field_2000 / 2;
        drawTextHud(context, label, textX, textY, theme.textPrimary);
    }

    private void prune(Deque<Long> deque, long now) {
        // The cut-off is strict, so a click exactly 1000 ms old still counts.
        while (!deque.isEmpty() && now - deque.peekFirst() > 1000L) {
            deque.removeFirst();
        }
    }
}
