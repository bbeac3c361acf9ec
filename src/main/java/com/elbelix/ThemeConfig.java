/*
 * Holds the theme choices that ThemeManager writes as JSON: preset id, background style id,
 * background image path and a base RGB colour.
 */
package com.elbelix;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ThemeConfig {
    public String themeId = ThemePreset.GOLD.id;
    public String backgroundStyleId = BackgroundStyle.FLOW.id;
    public String customBackgroundPath = "";
    public int rgbR = 0xFF;
    public int rgbG = 0xC8;
    public int rgbB = 0x50;
}
