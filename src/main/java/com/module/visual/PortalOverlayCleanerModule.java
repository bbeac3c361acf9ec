/*
 * Exposes two flags that let overlay rendering skip the portal and nausea overlays. Each is true
 * only when the module exists, is active and its own setting is on.
 */
package com.module.visual;

import com.module.Category;
import com.taltarex.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PortalOverlayCleanerModule extends com.module.Module {
    /**
     * Last constructed module, read by the static checks; while it is null, both checks return
     * false.
     */
    private static PortalOverlayCleanerModule INSTANCE;

    private final BooleanSetting portal = new BooleanSetting("Portal", true);
    private final BooleanSetting nausea = new BooleanSetting("Nausea", true);

    public PortalOverlayCleanerModule() {
        super("portal_overlay_cleaner", "Portal Cleaner", "Hides portal and nausea overlays.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(this.portal);
        this.settings.add(this.nausea);
    }

    public static boolean hidePortal() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.portal.getValue();
    }

    public static boolean hideNausea() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.nausea.getValue();
    }
}
