/*
 * Holds the settings for how dropped items are drawn on the ground and in the air. Static getters
 * backed by the INSTANCE singleton expose them, so rendering code can read them directly. Each
 * getter returns a default when no module has been constructed. The spin, animation and bounce
 * checks also consult CityFpsModule.shouldDisableItemSpin, which forces them off when it returns
 * true. isEnabled is the only accessor that tests isActive; the others report setting values
 * whether or not the module is on.
 */
package com.module.visual;

import com.module.Category;
import com.module.performance.CityFpsModule;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PhysicalItemsModule extends com.module.Module {
    private static PhysicalItemsModule INSTANCE;

    private final BooleanSetting layFlat = new BooleanSetting("Lay Flat", true);
    private final BooleanSetting spinInAir = new BooleanSetting("Spin in Air", true);
    private final ModeSetting groundMode = new ModeSetting("Ground Style", "Flat", "Flat", "Tilted", "Beyblade", "Chaos");
    private final ModeSetting airMode = new ModeSetting("Air Style", "Normal", "Normal", "Beyblade", "Flip", "Chaos");
    private final IntSetting spinSpeed = new IntSetting("Spin Speed", 18, 1, 120);
    private final IntSetting tiltAngle = new IntSetting("Tilt", 90, 0, 180);
    private final IntSetting chaosStrength = new IntSetting("Chaos Strength", 30, 0, 180);
    private final IntSetting scalePercent = new IntSetting("Scale", 100, 60, 180);
    private final BooleanSetting bounce = new BooleanSetting("Bounce", false);

    public PhysicalItemsModule() {
        super("physical_items", "Physical Items", "Renders dropped items with dynamic physics-inspired styles.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(this.layFlat);
        this.settings.add(this.spinInAir);
        this.settings.add(this.groundMode);
        this.settings.add(this.airMode);
        this.settings.add(this.spinSpeed);
        this.settings.add(this.tiltAngle);
        this.settings.add(this.chaosStrength);
        this.settings.add(this.scalePercent);
        this.settings.add(this.bounce);
    }

    public static boolean isEnabled() {
        return INSTANCE != null && INSTANCE.isActive();
    }

    public static boolean shouldLayFlat() {
        return INSTANCE != null && INSTANCE.layFlat.getValue();
    }

    /**
     * A true result from CityFpsModule.shouldDisableItemSpin wins first. With no instance the
     * answer defaults to true, unlike shouldLayFlat, which defaults to false.
     */
    public static boolean shouldSpinInAir() {
        if (CityFpsModule.shouldDisableItemSpin()) {
            return false;
        }
        return INSTANCE == null || INSTANCE.spinInAir.getValue();
    }

    /**
     * Depends only on CityFpsModule, not on any setting of this module.
     */
    public static boolean shouldAnimateTransforms() {
        return !CityFpsModule.shouldDisableItemSpin();
    }

    public static String getGroundMode() {
        // Mode names are returned as the raw strings the ModeSetting holds, so callers compare
        // against the same spellings listed above.
        return INSTANCE == null ? "Flat" : INSTANCE.groundMode.getValue();
    }

    public static String getAirMode() {
        return INSTANCE == null ? "Normal" : INSTANCE.airMode.getValue();
    }

    public static float getSpinSpeed() {
        return INSTANCE == null ? 18.0F : INSTANCE.spinSpeed.getValue();
    }

    public static float getTiltAngle() {
        return INSTANCE == null ? 90.0F : INSTANCE.tiltAngle.getValue();
    }

    public static float getChaosStrength() {
        return INSTANCE == null ? 30.0F : INSTANCE.chaosStrength.getValue();
    }

    public static float getScale() {
        // The setting is stored as a whole percent, so 150 becomes 1.5; the fallback with no
        // instance is 1.0.
        return INSTANCE == null ? 1.0F : INSTANCE.scalePercent.getValue() / 100.0F;
    }

    public static boolean shouldBounce() {
        // Requires an instance, the Bounce setting on, and item spin not disabled by
        // CityFpsModule; if any one fails, the result is false.
        return INSTANCE != null && INSTANCE.bounce.getValue() && !CityFpsModule.shouldDisableItemSpin();
    }
}
