/*
 * Draws a HUD panel with optional lines for frame rate, ping, block coordinates, facing, world
 * time, biome and a fixed text. In game, refreshCache rebuilds the lines into a fixed array and
 * measures the panel at most once per 100 ms. In the editor it rebuilds on every call and shows
 * sample values. updateBounds sizes the component from that cache and renderComponent draws the
 * cached lines. Both call refreshCache first, so whichever runs first after the deadline performs
 * the rebuild.
 */
package com.module.basic;

import com.dorsator.HudModule;
import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.StringSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public class InfoHudModule extends HudModule {
    private static final long HUD_REFRESH_MS = 100L;

    private final BooleanSetting fps = new BooleanSetting("FPS", true);
    private final BooleanSetting ping = new BooleanSetting("Ping", true);
    private final BooleanSetting coords = new BooleanSetting("Coordinates", true);
    private final BooleanSetting direction = new BooleanSetting("Direction", false);
    private final BooleanSetting time = new BooleanSetting("Time", false);
    private final BooleanSetting biome = new BooleanSetting("Biome", false);
    private final BooleanSetting background = new BooleanSetting("Background", true);
    private final IntSetting size = new IntSetting("Size", 2, 1, 4);
    private final BooleanSetting customHudText = new BooleanSetting("Fixed HUD Text", true);
    private final StringSetting hudText = new StringSetting("HUD Text", "Astor HUD");
    /**
     * Seven slots, one per optional line. Entries at or beyond cachedLineCount are nulled on each
     * rebuild.
     */
    private final String[] cachedLines = new String[7];
    private int cachedLineCount;
    private int cachedPanelWidth;
    private int cachedPanelHeight;
    /**
     * Derived from Size: 1.0 at size 1 up to 1.3 at size 4. It drives the padding and line height.
     */
    private float cachedScale = 1.0f;
    /**
     * In-game rebuild deadline, in milliseconds since the epoch.
     */
    private long nextRefreshAtMs;

    public InfoHudModule() {
        super("info_hud", "Info HUD", "Shows details like FPS, ping, and coordinates.", Category.HUD, "hud.info", 8, 36);
        settings.add(fps);
        settings.add(ping);
        settings.add(coords);
        settings.add(direction);
        settings.add(time);
        settings.add(biome);
        settings.add(background);
        settings.add(size);
        settings.add(customHudText);
        settings.add(hudText);
    }

    @Override
    protected void updateBounds(class_332 context, boolean editor) {
        // Rebuilding before sizing keeps the bounds in step with the lines renderComponent will
        // draw.
        refreshCache(editor);
        setSize(cachedPanelWidth, cachedPanelHeight);
    }

    @Override
    protected void renderComponent(class_332 context, float tickDelta, boolean editor) {
        refreshCache(editor);
        // With no lines nothing is drawn, though the bounds keep the 96 by 18 placeholder size set
        // in refreshCache.
        if (cachedLineCount == 0) {
            return;
        }

        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        int padding = scaledPadding();
        int lineHeight = scaledLineHeight();
        if (background.getValue()) {
            // Panel at alpha 224, topped by a one-pixel accent stripe at alpha 96.
            int panelColor = ColorUtil.withAlpha(theme.panel, 224);
            fillHud(context, 0, 0, getWidth(), getHeight(), panelColor);
            fillHud(context, 0, 0, getWidth(), 1, ColorUtil.withAlpha(accent, 96));
        }

        int textY = padding;
        for (int i = 0; i < cachedLineCount; i++) {
            String line = cachedLines[i];
            if (line == null) {
                continue;
            }
            drawTextHud(
                context,
                line,
                padding,
                textY,
                theme.textSecondary
            );
            textY += lineHeight;
        }
    }

    private void refreshCache(boolean editor) {
        long now = System.currentTimeMillis();
        // The cache is reused until the deadline unless in the editor or while it is empty. An
        // empty cache therefore rebuilds on every call.
        if (!editor && now < nextRefreshAtMs && cachedLineCount > 0) {
            return;
        }

        cachedLineCount = 0;
        if (fps.getValue()) {
            // A non-positive method_47599 value shows 144 instead.
            cachedLines[cachedLineCount++] = "FPS: " + (mc.method_47599() > 0 ? mc.method_47599() : 144);
        }
        if (ping.getValue()) {
            int latency = getPing();
            // In game, a ping of -1 (no connection or no list entry) hides the line; the editor
            // shows 32ms in its place.
            if (latency >= 0 || editor) {
                cachedLines[cachedLineCount++] = "Ping: " + (latency >= 0 ? latency : 32) + "ms";
            }
        }
        if (coords.getValue() && (editor || mc.field_1724 != null)) {
            // The editor always shows the sample 123 64 -321, even when a player exists.
            int x = !editor && mc.field_1724 != null ? mc.field_1724.method_31477() : 123;
            int y = !editor && mc.field_1724 != null ? mc.field_1724.method_31478() : 64;
            int z = !editor && mc.field_1724 != null ? mc.field_1724.method_31479() : -321;
            cachedLines[cachedLineCount++] = "XYZ: " + x + " " + y + " " + z;
        }
        if (direction.getValue()) {
            cachedLines[cachedLineCount++] = "Direction: " + (editor ? "North" : formatDirection());
        }
        if (time.getValue()) {
            cachedLines[cachedLineCount++] = "Time: " + (editor ? "12:00" : formatWorldTime());
        }
        if (biome.getValue()) {
            cachedLines[cachedLineCount++] = "Biome: " + (editor ? "plains" : getBiomeName());
        }
        if (customHudText.getValue()) {
            String value = hudText.getValue();
            // A null or blank text falls back to the default label.
            cachedLines[cachedLineCount++] = value == null || value.isBlank() ? "Astor HUD" : value;
        }
        for (int i = cachedLineCount; i < cachedLines.length; i++) {
            cachedLines[i] = null;
        }

        // For example, size 3 gives 1.0 + 2 × 0.1 = 1.2.
        cachedScale = 1.0f + (size.getValue() - 1) * 0.1f;
        // With no lines, the panel keeps a fixed 96 by 18 placeholder size.
        if (cachedLineCount == 0) {
            cachedPanelWidth = 96;
            cachedPanelHeight = 18;
            nextRefreshAtMs = now + HUD_REFRESH_MS;
            return;
        }

        int padding = scaledPadding();
        int lineHeight = scaledLineHeight();
        int maxWidth = 0;
        for (int i = 0; i < cachedLineCount; i++) {
            String line = cachedLines[i];
            if (line == null) {
                continue;
            }
            // Widths come from method_1727 on mc.field_1772, measured only over the live lines.
            maxWidth = Math.max(maxWidth, mc.field_1772.method_1727(line));
        }
        // For example, a widest line of 80 px, three lines and padding 6 give a width of 92 and a
        // height of 3 × lineHeight + 12.
        cachedPanelWidth = maxWidth + padding * 2;
        cachedPanelHeight = cachedLineCount * lineHeight + padding * 2;
        nextRefreshAtMs = now + HUD_REFRESH_MS;
    }

    private int scaledPadding() {
        // Never below 4: scale 1.0 gives 6, and scale 1.3 gives round(7.8) = 8.
        return Math.max(4, Math.round(6.0f * cachedScale));
    }

    private int scaledLineHeight() {
        // Font field_2000 plus 2 pixels of spacing. Since the scale is at least 1.0, the result
        // never shrinks below this base.
        int base = mc.field_1772.field_2000 + 2;
        return Math.max(base, Math.round(base * cachedScale));
    }

    private int getPing() {
        if (mc.method_1562() == null || mc.field_1724 == null) {
            return -1;
        }
        // Looks up the player's own list entry by method_5667; a missing entry reports -1 like a
        // missing connection.
        class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
        return entry == null ? -1 : entry.method_2959();
    }

    private String formatDirection() {
        if (mc.field_1724 == null) {
            return "North";
        }
        return switch (mc.field_1724.method_5735()) {
            case field_11043 -> "North";
            case field_11035 -> "South";
            case field_11034 -> "East";
            case field_11039 -> "West";
            // Any other method_5735 value shows its method_15434 text.
            default -> mc.field_1724.method_5735().method_15434();
        };
    }

    private String formatWorldTime() {
        if (mc.field_1687 == null) {
            return "12:00";
        }
        // For example, a day tick of 13500 gives hours (13 + 6) % 24 = 19 and minutes 500 × 60 /
        // 1000 = 30, so "19:30".
        long timeOfDay = mc.field_1687.method_8532() % 24000L;
        // Tick 0 of a day corresponds to 06:00
        long hours = (timeOfDay / 1000L + 6L) % 24L;
        long minutes = ((timeOfDay % 1000L) * 60L) / 1000L;
        return formatTwoDigits((int) hours) + ":" + formatTwoDigits((int) minutes);
    }

    private String formatTwoDigits(int value) {
        // Pads single digits, so 7 becomes "07".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private String getBiomeName() {
        if (mc.field_1687 == null || mc.field_1724 == null) {
            return "plains";
        }
        // The biome's key is optional, and an absent key shows "Unknown".
        class_5321<class_1959> key = mc.field_1687.method_23753(mc.field_1724.method_24515()).method_40230().orElse(null);
        if (key == null) {
            return "Unknown";
        }
        class_2960 id = key.method_29177();
        // Only the id's path is shown, with underscores turned into spaces, so a path
        // "dark_forest" reads "dark forest".
        return id.method_12832().replace('_', ' ');
    }
}
