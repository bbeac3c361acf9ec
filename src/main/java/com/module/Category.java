/*
 * Module groups, each carrying the label that toString returns, so the constant can be shown
 * directly as text.
 */
package com.module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum Category {
    VISUALS("Visuals"),
    UTILITY("Utility"),
    PERFORMANCE("Performance"),
    HUD("HUD"),
    COMBAT("Combat"),
    WORLD("World");

    /**
     * Label text, fixed per constant.
     */
    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
