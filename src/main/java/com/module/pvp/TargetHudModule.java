/*
 * Renders a HUD panel describing the alive living entity under the crosshair: its name plus
 * optional health, armour, distance and effect-count lines. updateBounds and renderComponent both
 * call refreshCache. refreshCache fills a fixed line array and computes the panel size, throttled
 * to HUD_REFRESH_MS outside the editor. updateBounds then passes the cached size to setSize. In
 * editor mode the player, or placeholder values when no player exists, stands in for the target so
 * the panel can be laid out.
 */
package com.module.pvp;

import com.dorsator.HudModule;
import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TargetHudModule extends HudModule {
    private final BooleanSetting showHealth = new BooleanSetting("Health", true);
    /**
     * Outside the editor, the panel text is rebuilt at most this often.
     */
    private final static long HUD_REFRESH_MS = 200L;
    private final BooleanSetting showArmor = new BooleanSetting("Armor", true);
    private final BooleanSetting showDistance = new BooleanSetting("Distance", true);
    private final BooleanSetting showEffects = new BooleanSetting("Effects", false);
    private final BooleanSetting background = new BooleanSetting("Background", true);
    private final IntSetting size = new IntSetting("Size", 2, 1, 5);
    /**
     * One slot per possible line (name, health, armour, distance, effects); slots past
     * cachedLineCount are nulled.
     */
    private final String[] cachedLines = new String[5];
    private int cachedLineCount;
    private int cachedPanelWidth;
    private int cachedPanelHeight;
    /**
     * Scale derived from Size and read by the padding and line-height helpers; set inside
     * refreshCache, so the helpers reflect the last refresh.
     */
    private float cachedScale = 1.0f;
    private long nextRefreshAtMs = 0L;
    /**
     * Position of the health line in cachedLines so renderComponent can tint it, or -1 when no
     * health line was built.
     */
    private int cachedHealthLineIndex = -1;
    /**
     * Health fraction 0..1 that sets the health line colour; set from real and placeholder health
     * alike.
     */
    private float cachedPreviewHealthRatio = 0.75f;

    public TargetHudModule() {
        super("target_hud", "Target HUD", "Shows target information.", Category.HUD, "hud.target", 180, 120);
        settings.add(showHealth);
        settings.add(showArmor);
        settings.add(showDistance);
        settings.add(showEffects);
        settings.add(background);
        settings.add(size);
    }

    @Override
    protected void updateBounds(net.minecraft.class_332 context, boolean editor) {
        // Refreshes first, so the size passed to setSize matches the current lines.
        refreshCache(getTarget(editor), editor);
        setSize(cachedPanelWidth, cachedPanelHeight);
    }

    @Override
    protected void renderComponent(net.minecraft.class_332 context, float tickDelta, boolean editor) {
        net.minecraft.class_1309 target = getTarget(editor);
        refreshCache(target, editor);
        // Zero lines means there is no target outside the editor.
        if (cachedLineCount == 0) {
            return;
        }
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        int padding = scaledPadding();
        int lineHeight = scaledLineHeight();

        if (background.getValue()) {
            // A translucent fill, then a 1-pixel accent border whose top edge (alpha 96) is
            // stronger than the bottom and sides (alpha 64).
            int panelColor = ColorUtil.withAlpha(theme.panel, 224);
            fillHud(context, 0, 0, getWidth(), getHeight(), panelColor);
            fillHud(context, 0, 0, getWidth(), 1, ColorUtil.withAlpha(accent, 96));
            fillHud(context, 0, getHeight() - 1, getWidth(), getHeight(), ColorUtil.withAlpha(accent, 64));
            fillHud(context, 0, 0, 1, getHeight(), ColorUtil.withAlpha(accent, 64));
            fillHud(context, getWidth() - 1, 0, getWidth(), getHeight(), ColorUtil.withAlpha(accent, 64));
        }

        int textY = padding;
        for (int i = 0; i < cachedLineCount; i++) {
            String line = cachedLines[i];
            // The name line uses the accent colour and every other line the theme's secondary text
            // colour.
            int color = i == 0 ? accent : theme.textSecondary;
            // The health line is blended from 0xFFFF5555 toward 0xFF55FF55 by the cached health
            // ratio.
            if (i == cachedHealthLineIndex && showHealth.getValue()) {
                color = ColorUtil.lerpColor(0xFFFF5555, 0xFF55FF55, cachedPreviewHealthRatio);
            }
            drawTextHud(context, line, padding, textY, color);
            textY += lineHeight;
        }
    }

    private net.minecraft.class_1309 getTarget(boolean editor) {
        // Only an alive living entity counts; in the editor the player is the fallback, otherwise
        // null hides the panel.
        if (mc.field_1692 instanceof net.minecraft.class_1309 living && living.method_5805()) {
            return living;
        }
        return editor ? mc.field_1724 : null;
    }

    private void refreshCache(net.minecraft.class_1309 target, boolean editor) {
        long now = System.currentTimeMillis();
        // Outside the editor, a missing target clears the lines at once, bypassing the throttle.
        if (!editor && target == null) {
            cachedLineCount = 0;
            cachedHealthLineIndex = -1;
            return;
        }
        // The throttle applies only outside the editor and only while lines exist.
        if (!editor && now < nextRefreshAtMs && cachedLineCount > 0) {
            return;
        }
        cachedLineCount = 0;
        cachedHealthLineIndex = -1;

        String name = target != null ? target.method_5477().getString() : "Target";
        // In the editor with no player the target is null, and the name line reads Dummy Target.
        cachedLines[cachedLineCount++] = editor && mc.field_1724 == null ? "Dummy Target" : name;
        if (showHealth.getValue()) {
            float hp = target != null ? target.method_6032() : 15.0f;
            float max = target != null ? target.method_6063() : 20.0f;
            // Without a target, 15 of 20 is used; max is floored at 1 so the division is safe, and
            // the ratio is clamped to 0..1, e.g. 15/20 gives 0.75.
            cachedPreviewHealthRatio = Math.max(0.0f, Math.min(1.0f, hp / Math.max(1.0f, max)));
            cachedHealthLineIndex = cachedLineCount;
            cachedLines[cachedLineCount++] = "Health: " + formatNumber(hp) + " / " + formatNumber(max);
        }
        if (showArmor.getValue()) {
            cachedLines[cachedLineCount++] = "Armor: " + (target != null ? target.method_6096() : 12);
        }
        if (showDistance.getValue()) {
            double distance = target != null && mc.field_1724 != null ? mc.field_1724.method_5739(target) : 3.4d;
            cachedLines[cachedLineCount++] = "Distance: " + formatNumber(distance);
        }
        if (showEffects.getValue()) {
            int count = target != null ? target.method_6026().size() : 2;
            cachedLines[cachedLineCount++] = "Effects: " + count;
        }
        // Clears slots left over from an earlier, longer set of lines.
        for (int i = cachedLineCount; i < cachedLines.length; i++) {
            cachedLines[i] = null;
        }

        // Size 1..5 maps to a scale of 1.0..1.4; it is set before the helpers below read it.
        cachedScale = 1.0f + (size.getValue() - 1) * 0.1f;
        int padding = scaledPadding();
        int lineHeight = scaledLineHeight();
        int maxWidth = 0;
        for (int i = 0; i < cachedLineCount; i++) {
            String line = cachedLines[i];
            if (line != null) {
                maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
            }
        }
        // Width is the widest unscaled line plus padding on both sides: size 2 gives scale 1.1 and
        // padding round(6.6)=7, so a 90-pixel line yields 104.
        cachedPanelWidth = maxWidth + padding * 2;
        // With a font height of 9, the base line height is 11 and round(12.1)=12, so three lines
        // give 3*12+14 = 50.
        cachedPanelHeight = cachedLineCount * lineHeight + padding * 2;
        nextRefreshAtMs = now + HUD_REFRESH_MS;
    }

    private int scaledPadding() {
        // Padding is 6 pixels scaled, never below 4.
        return Math.max(4, Math.round(6.0f * cachedScale));
    }

    private int scaledLineHeight() {
        int base = mc.field_1772.field_2000 + 2;
        // Line height is font height plus 2, scaled, never below that unscaled base.
        return Math.max(base, Math.round(base * cachedScale));
    }

    private String formatNumber(double value) {
        // Values of 100 or more show as whole numbers, e.g. 120.4 gives "120"; smaller ones get
        // one decimal, e.g. 3.46 gives 35 tenths and "3.5".
        if (value >= 100.0) {
            return String.valueOf(Math.round(value));
        }
        int tenths = (int) Math.round(value * 10.0D);
        int whole = tenths / 10;
        int frac = Math.abs(tenths % 10);
        return whole + "." + frac;
    }
}
