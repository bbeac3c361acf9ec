/*
 * Defines fixed colour palettes, each with an id, a display name and eleven packed colour ints. A
 * flag marks the palette whose accent and bottom background ThemeManager computes at runtime. byId
 * maps stored ids, two legacy ones included, to a preset and falls back to GOLD.
 */
package com.elbelix;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ThemePreset {
    /**
     * Arguments follow constructor order. The third colour, the panel, is the only one built with
     * argb and so carries its own alpha.
     */
    GOLD("gold", "Gold",
        ColorUtil.rgb(0x00, 0x00, 0x00),
        ColorUtil.rgb(0xFF, 0xD7, 0x00),
        ColorUtil.argb(0xCC, 0x0D, 0x0B, 0x07),
        ColorUtil.rgb(0x17, 0x13, 0x0A),
        ColorUtil.rgb(0x3A, 0x2F, 0x12),
        ColorUtil.rgb(0xE9, 0xE1, 0xCC),
        ColorUtil.rgb(0xBF, 0xAE, 0x86),
        ColorUtil.rgb(0x91, 0x85, 0x6E),
        ColorUtil.rgb(0xFF, 0xD7, 0x00),
        ColorUtil.rgb(0x1A, 0x14, 0x0A),
        ColorUtil.rgb(0x6C, 0x53, 0x20),
        false),
    GRAPHITE("graphite", "Graphite",
        ColorUtil.rgb(0x08, 0x0A, 0x0E),
        ColorUtil.rgb(0x22, 0x26, 0x2E),
        ColorUtil.argb(0xD4, 0x0D, 0x10, 0x16),
        ColorUtil.rgb(0x12, 0x16, 0x1C),
        ColorUtil.rgb(0x3E, 0x4A, 0x5A),
        ColorUtil.rgb(0xEC, 0xEE, 0xF2),
        ColorUtil.rgb(0xA2, 0xAC, 0xBA),
        ColorUtil.rgb(0x76, 0x7E, 0x8A),
        ColorUtil.rgb(0x8E, 0xAA, 0xD7),
        ColorUtil.rgb(0x11, 0x15, 0x1B),
        ColorUtil.rgb(0x46, 0x54, 0x66),
        false),
    BLUE_OCEAN("blue_ocean", "Blue Ocean",
        ColorUtil.rgb(0x00, 0x1F, 0x3F),
        ColorUtil.rgb(0x00, 0x74, 0xD9),
        ColorUtil.argb(0xCC, 0x07, 0x0E, 0x16),
        ColorUtil.rgb(0x0A, 0x16, 0x24),
        ColorUtil.rgb(0x20, 0x42, 0x62),
        ColorUtil.rgb(0xDC, 0xE8, 0xF4),
        ColorUtil.rgb(0x9A, 0xBA, 0xD6),
        ColorUtil.rgb(0x78, 0x96, 0xB4),
        ColorUtil.rgb(0x00, 0xA2, 0xFF),
        ColorUtil.rgb(0x0B, 0x14, 0x1E),
        ColorUtil.rgb(0x28, 0x62, 0x96),
        false),
    SANDSTONE("sandstone", "Sandstone",
        ColorUtil.rgb(0x22, 0x18, 0x0E),
        ColorUtil.rgb(0xB0, 0x78, 0x3C),
        ColorUtil.argb(0xD0, 0x14, 0x0E, 0x09),
        ColorUtil.rgb(0x22, 0x18, 0x10),
        ColorUtil.rgb(0x78, 0x56, 0x30),
        ColorUtil.rgb(0xF4, 0xE8, 0xD4),
        ColorUtil.rgb(0xD2, 0xB9, 0x96),
        ColorUtil.rgb(0xA8, 0x92, 0x74),
        ColorUtil.rgb(0xE8, 0xAA, 0x58),
        ColorUtil.rgb(0x20, 0x16, 0x0C),
        ColorUtil.rgb(0x90, 0x6A, 0x3C),
        false),
    GREEN_NATURE("green_nature", "Green Nature",
        ColorUtil.rgb(0x00, 0x1A, 0x00),
        ColorUtil.rgb(0x2E, 0xCC, 0x40),
        ColorUtil.argb(0xCC, 0x08, 0x12, 0x0A),
        ColorUtil.rgb(0x0C, 0x1A, 0x0E),
        ColorUtil.rgb(0x2C, 0x56, 0x2E),
        ColorUtil.rgb(0xE1, 0xEE, 0xE4),
        ColorUtil.rgb(0xA0, 0xC8, 0xAA),
        ColorUtil.rgb(0x82, 0xAA, 0x8C),
        ColorUtil.rgb(0x3C, 0xE6, 0x5A),
        ColorUtil.rgb(0x0E, 0x16, 0x0E),
        ColorUtil.rgb(0x34, 0x80, 0x44),
        false),
    /**
     * The only preset with rgbDynamic set, so ThemeManager.getAccentColor and getBackgroundBottom
     * return hue-cycling colours based on the stored RGB instead of its accent and
     * backgroundBottom.
     */
    RGB_DYNAMIC("rgb_dynamic", "Dynamic RGB",
        ColorUtil.rgb(0x00, 0x00, 0x00),
        ColorUtil.rgb(0x1B, 0x1B, 0x1B),
        ColorUtil.argb(0xCC, 0x0C, 0x0C, 0x0C),
        ColorUtil.rgb(0x12, 0x12, 0x12),
        ColorUtil.rgb(0x2C, 0x2C, 0x2C),
        ColorUtil.rgb(0xE6, 0xE6, 0xE6),
        ColorUtil.rgb(0xAA, 0xAA, 0xAA),
        ColorUtil.rgb(0x82, 0x82, 0x82),
        ColorUtil.rgb(0xFF, 0xFF, 0xFF),
        ColorUtil.rgb(0x14, 0x14, 0x14),
        ColorUtil.rgb(0x46, 0x46, 0x46),
        true);

    public final String id;
    public final String displayName;
    public final int backgroundTop;
    public final int backgroundBottom;
    public final int panel;
    public final int header;
    public final int border;
    public final int textPrimary;
    public final int textSecondary;
    public final int textMuted;
    /**
     * Returned as is by ThemeManager.getAccentColor when the preset is not dynamic.
     */
    public final int accent;
    public final int buttonBackground;
    public final int buttonBorder;
    public final boolean rgbDynamic;

    ThemePreset(String id, String displayName, int backgroundTop, int backgroundBottom, int panel, int header,
                int border, int textPrimary, int textSecondary, int textMuted, int accent, int buttonBackground,
                int buttonBorder, boolean rgbDynamic) {
        this.id = id;
        this.displayName = displayName;
        this.backgroundTop = backgroundTop;
        this.backgroundBottom = backgroundBottom;
        this.panel = panel;
        this.header = header;
        this.border = border;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.accent = accent;
        this.buttonBackground = buttonBackground;
        this.buttonBorder = buttonBorder;
        this.rgbDynamic = rgbDynamic;
    }

    /**
     * A null id normalizes to an empty string, which matches no preset, so null and unknown ids
     * both give GOLD. Matching ignores case, so "Gold" works too.
     */
    public static ThemePreset byId(String id) {
        String normalized = normalizeLegacyId(id);
        for (ThemePreset preset : values()) {
            if (preset.id.equalsIgnoreCase(normalized)) {
                return preset;
            }
        }
        return GOLD;
    }

    /**
     * Legacy ids are compared in lower case; any other id is returned unchanged, and byId's
     * case-insensitive match handles it.
     */
    private static String normalizeLegacyId(String id) {
        if (id == null) {
            return "";
        }
        return switch (id.toLowerCase(Locale.ROOT)) {
            case "grafit" -> "graphite";
            case "kumtasi" -> "sandstone";
            default -> id;
        };
    }
}
