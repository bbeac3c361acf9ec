/*
 * Lists the background styles, each with a stored id and a display name, and turns saved ids,
 * including a few legacy ones, back into a style.
 */
package com.elbelix;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum BackgroundStyle {
    FLAT("flat", "Flat"),
    FLOW("flow", "Flow"),
    AURORA("aurora", "Aurora"),
    PRISM("prism", "Prism"),
    RING("ring", "Ring"),
    GRID("grid", "Grid"),
    STAR("star", "Star"),
    MINIMAL("minimal", "Minimal");

    public final String id;
    public final String displayName;

    BackgroundStyle(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Null and unknown ids both fall back to FLOW, and matching ignores case. For example, "AKIS"
     * is lowercased to a legacy key, mapped to "flow" and returns FLOW.
     */
    public static BackgroundStyle byId(String id) {
        if (id == null) {
            return FLOW;
        }
        String normalized = normalizeLegacyId(id);
        for (BackgroundStyle style : values()) {
            if (style.id.equalsIgnoreCase(normalized)) {
                return style;
            }
        }
        return FLOW;
    }

    /**
     * Only the listed legacy ids are rewritten; any other id comes back in its original case and
     * is matched case-insensitively by byId.
     */
    private static String normalizeLegacyId(String id) {
        return switch (id.toLowerCase(Locale.ROOT)) {
            case "duz" -> "flat";
            case "akis" -> "flow";
            case "prizma" -> "prism";
            case "halka" -> "ring";
            case "izgara" -> "grid";
            case "yildiz" -> "star";
            default -> id;
        };
    }
}
