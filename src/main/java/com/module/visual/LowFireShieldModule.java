/*
 * Provides four static values for rendering code, read from the last constructed instance: whether
 * the fire overlay is lowered and to what fraction, and whether the shield is moved and by how
 * much. The two enable checks also require the module to be active, while the two value getters
 * ignore activity.
 */
package com.module.visual;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LowFireShieldModule extends com.module.Module {
    private static LowFireShieldModule INSTANCE;

    private final BooleanSetting lowFire = new BooleanSetting("Low Fire", true);
    private final IntSetting fireHeight = new IntSetting("Fire Height (%)", 30, 0, 100);
    private final BooleanSetting moveShield = new BooleanSetting("Move Shield", true);
    private final IntSetting shieldY = new IntSetting("Shield Y", 12, -50, 50);

    public LowFireShieldModule() {
        super("low_fire_shield", "Low Fire and Shield", "Lowers the fire overlay and moves the shield down on the screen.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(lowFire);
        this.settings.add(fireHeight);
        this.settings.add(moveShield);
        this.settings.add(shieldY);
    }

    public static boolean isLowFireEnabled() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.lowFire.getValue();
    }

    /**
     * Turns the percent into a fraction, so 30 becomes 0.30; with no instance it returns the same
     * 0.30 as the setting's default.
     */
    public static float getFireHeightScale() {
        if (INSTANCE == null) {
            return 0.30f;
        }
        int pct = INSTANCE.fireHeight.getValue();
        return Math.max(0f, Math.min(1f, pct / 100f));
    }

    public static boolean isShieldOffsetEnabled() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.moveShield.getValue();
    }

    /**
     * Divides by 100 without clamping, so the -50 to 50 range gives -0.5 to 0.5; the fallback 0.12
     * matches the default of 12.
     */
    public static float getShieldYOffset() {
        if (INSTANCE == null) {
            return 0.12f;
        }
        return INSTANCE.shieldY.getValue() / 100f;
    }
}
