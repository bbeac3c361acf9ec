/*
 * Checks ColorUtil's packing of ARGB channels, its blending helpers and its HSV conversion against
 * fixed hex colours.
 */
package com.elbelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorUtilTest {
    @Test
    void channelsPackAndBlend() {
        assertEquals(0x80123456, ColorUtil.argb(0x80, 0x12, 0x34, 0x56));
        assertEquals(0xFF123456, ColorUtil.rgb(0x12, 0x34, 0x56));
        assertEquals(0x40112233, ColorUtil.withAlpha(0xFF112233, 0x40));
        // Halfway between transparent black and 0xFF204060, each channel halves; for alpha, 255
        // gives 127.5, which the expected 0x80 shows is rounded up.
        assertEquals(0x80102030, ColorUtil.lerpColor(0x00000000, 0xFF204060, 0.5f));
        assertEquals(0xFF402010, ColorUtil.darken(0xFF804020, 0.5f));
        assertEquals(0xFF808080, ColorUtil.lighten(0xFF000000, 0.5f));
    }

    @Test
    void hsvConvertsBothWays() {
        // Hue 1.0 is expected to give the same pure red as hue 0, so the hue wraps around.
        assertEquals(0xFFFF0000, ColorUtil.hsvToRgb(1.0f, 1.0f, 1.0f));
        assertEquals(0xFF00FFFF, ColorUtil.hsvToRgb(0.5f, 1.0f, 1.0f));
        assertArrayEquals(new float[] {0.5f, 1.0f, 1.0f}, ColorUtil.rgbToHsv(0xFF00FFFF), 1e-6f);
        float[] hsv = ColorUtil.rgbToHsv(0xFF3366CC);
        assertEquals(0xFF3366CC, ColorUtil.hsvToRgb(hsv[0], hsv[1], hsv[2]));
    }
}
