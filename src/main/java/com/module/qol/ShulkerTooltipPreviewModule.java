/*
 * Exposes a client-side module's on/off state and its "Show When Empty" flag through static
 * accessors. The accessors read the most recently constructed instance, so callers elsewhere can
 * query the module without holding a reference to it.
 */
package com.module.qol;

import com.module.Category;
import com.taltarex.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ShulkerTooltipPreviewModule extends com.module.Module {
    private static ShulkerTooltipPreviewModule INSTANCE;

    private final BooleanSetting showWhenEmpty = new BooleanSetting("Show When Empty", true);

    public ShulkerTooltipPreviewModule() {
        super("shulker_tooltip_preview", "Shulker Preview", "Shows shulker contents as a panel in the tooltip.", Category.UTILITY);
        INSTANCE = this;
        this.settings.add(showWhenEmpty);
    }

    public static boolean isEnabled() {
        return INSTANCE != null && INSTANCE.isActive();
    }

    public static boolean shouldShowWhenEmpty() {
        // Defaults to true when no instance exists yet, unlike isEnabled, which reports false in
        // that case.
        return INSTANCE == null || INSTANCE.showWhenEmpty.getValue();
    }
}
