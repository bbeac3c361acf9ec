/*
 * Reports through a static check on the last constructed module whether vignette darkening should
 * be skipped; isEnabled is false until a module exists and whenever it is inactive.
 */
package com.module.visual;

import com.module.Category;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class VignetteCleanerModule extends com.module.Module {
    private static VignetteCleanerModule INSTANCE;

    public VignetteCleanerModule() {
        super("vignette_cleaner", "Vignette Cleaner", "Clears the view by disabling vignette darkening.", Category.VISUALS);
        INSTANCE = this;
    }

    public static boolean isEnabled() {
        return INSTANCE != null && INSTANCE.isActive();
    }
}
