/*
 * Bundles packed ARGB colour math as static helpers: packing and unpacking channels, per-channel
 * blending, and conversion between RGB and HSV. The blend helpers build on lerpColor, and HSV uses
 * fractions from 0 to 1 for all three parts.
 */
package com.elbelix;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int rgb(int r, int g, int b) {
        return argb(255, r, g, b);
    }

    public static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits first, so out-of-range input wraps instead of spilling
        // into the neighbouring channel; argb(255, 256, 0, 0) gives opaque black.
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public static int withAlpha(int color, int alpha) {
        return (alpha & 0xFF) << 24 | (color & 0xFFFFFF);
    }

    public static int lerpColor(int from, int to, float t) {
        // Alpha uses the unsigned shift so a colour with alpha above 127 does not give a negative
        // value.
        return argb(lerp(from >>> 24, to >>> 24, t), lerp(from >> 16 & 0xFF, to >> 16 & 0xFF, t),
            lerp(from >> 8 & 0xFF, to >> 8 & 0xFF, t), lerp(from & 0xFF, to & 0xFF, t));
    }

    public static int darken(int color, float amount) {
        // Blends toward black with the same alpha, so alpha is kept; darken(0xFF808080, 0.5f)
        // takes each channel from 128 to 64, giving 0xFF404040.
        return lerpColor(color, color & 0xFF000000, amount);
    }

    public static int lighten(int color, float amount) {
        // Blends toward white with the same alpha; an amount of 1 gives opaque white for an opaque
        // input.
        return lerpColor(color, color | 0xFFFFFF, amount);
    }

    public static float[] rgbToHsv(int color) {
        int r = color >> 16 & 0xFF;
        int g = color >> 8 & 0xFF;
        int b = color & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        // A delta of zero means a grey, whose hue is set to 0 just below.
        float delta = max - Math.min(r, Math.min(g, b));
        float h;
        if (delta == 0) {
            h = 0.0f;
        } else if (max == r) {
            h = (g - b) / delta;
        } else if (max == g) {
            h = 2.0f + (b - r) / delta;
        } else {
            h = 4.0f + (r - g) / delta;
        }
        // Hue is scaled from six sectors to the range 0 to 1; pure blue gives 4 / 6, about 0.667.
        h /= 6.0f;
        // Red-dominant colours with more blue than green give a negative hue, which is wrapped
        // into the 0 to 1 range.
        if (h < 0.0f) {
            h += 1.0f;
        }
        // Saturation is delta / max, with black forced to 0 to avoid dividing by zero.
        return new float[] {h, max == 0 ? 0.0f : delta / max, max / 255.0f};
    }

    public static int hsvToRgb(float h, float s, float v) {
        // Only the fractional part of the hue is used, so 1.25 and -0.75 both act as 0.25.
        float sector = (h - (float) Math.floor(h)) * 6.0f;
        // The % 6 folds a sector that float rounding lifts to exactly 6 back into sector 0.
        int i = (int) sector % 6;
        float f = sector - (int) sector;
        float p = v * (1.0f - s);
        float q = v * (1.0f - s * f);
        float t = v * (1.0f - s * (1.0f - f));
        float[] c = switch (i) {
            case 0 -> new float[] {v, t, p};
            case 1 -> new float[] {q, v, p};
            case 2 -> new float[] {p, v, t};
            case 3 -> new float[] {p, q, v};
            case 4 -> new float[] {t, p, v};
            default -> new float[] {v, p, q};
        };
        // Channels are rounded from the 0 to 1 range to 0 to 255, and the result is always fully
        // opaque.
        return rgb(Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    private static int lerp(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
