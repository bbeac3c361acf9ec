/*
 * Counts the entities around the local player and, when the count reaches a threshold, scales down
 * entity and chest render distances and particle amounts for other modules. onTick recounts the
 * living entities within scanRadius of mc.field_1724 at most once per SAMPLE_INTERVAL_MS. It
 * stores the result in nearbyEntities and denseArea. The static adjust methods read that state
 * through INSTANCE and return their input unchanged unless the module is active and the last
 * sample was dense, so EntityCullingModule and FastChestRenderModule can call them
 * unconditionally. The Profile mode picks one of three factors per method.
 */
package com.module.performance;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_238;

@Environment(EnvType.CLIENT)
public class CityFpsModule extends com.module.Module {
    private static final long SAMPLE_INTERVAL_MS = 600L;
    /**
     * Set by the constructor, so the most recently built module is the one the static helpers
     * consult; while it is null, every helper falls back to its input.
     */
    private static CityFpsModule INSTANCE;
    private final IntSetting scanRadius = new IntSetting("Scan Radius", 20, 8, 48);
    private final IntSetting densityThreshold = new IntSetting("Density Threshold", 26, 8, 140);
    private final ModeSetting profile = new ModeSetting("Profile", "Balanced", "Soft", "Balanced", "Aggressive");
    private final BooleanSetting particleBrake = new BooleanSetting("Particle Brake", true);
    private final BooleanSetting itemPhysicsBrake = new BooleanSetting("Item Physics Brake", true);

    private boolean denseArea;
    private int nearbyEntities;
    /**
     * Zero means the next tick samples at once; onDisable resets it so that re-enabling recounts
     * immediately instead of waiting out the old interval.
     */
    private long nextSampleAtMs;

    public CityFpsModule() {
        super("city_fps", "City FPS", "Protects FPS by adaptively reducing render load in dense areas.", Category.PERFORMANCE);
        INSTANCE = this;
        settings.add(scanRadius);
        settings.add(densityThreshold);
        settings.add(profile);
        settings.add(particleBrake);
        settings.add(itemPhysicsBrake);
    }

    @Override
    protected void onDisable() {
        denseArea = false;
        nearbyEntities = 0;
        nextSampleAtMs = 0L;
    }

    @Override
    public void onTick() {
        // Without both there is nothing to scan around or query, so the state is cleared;
        // nextSampleAtMs is left as it was.
        if (mc.field_1687 == null || mc.field_1724 == null) {
            denseArea = false;
            nearbyEntities = 0;
            return;
        }

        long now = System.currentTimeMillis();
        if (now < nextSampleAtMs) {
            return;
        }

        nextSampleAtMs = now + SAMPLE_INTERVAL_MS;
        class_238 area = mc.field_1724.method_5829().method_1014(scanRadius.getValue());
        // The filter keeps only non-null entities passing method_5805; mc.field_1724 is passed as
        // the first argument to method_8333.
        nearbyEntities = mc.field_1687.method_8333(mc.field_1724, area, entity -> entity != null && entity.method_5805()).size();
        // The comparison is inclusive: with the default threshold 26, exactly 26 matches already
        // marks the area dense.
        denseArea = nearbyEntities >= densityThreshold.getValue();
    }

    public static boolean isDenseArea() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.denseArea;
    }

    public static int getNearbyEntities() {
        return INSTANCE == null ? 0 : INSTANCE.nearbyEntities;
    }

    public static boolean shouldReduceParticles() {
        return isDenseArea() && INSTANCE.particleBrake.getValue();
    }

    public static boolean shouldDisableItemSpin() {
        return isDenseArea() && INSTANCE.itemPhysicsBrake.getValue();
    }

    public static double adjustEntityDistance(double baseDistance, class_1297 entity) {
        CityFpsModule module = INSTANCE;
        if (module == null || !module.isActive() || !module.denseArea || entity == null) {
            return baseDistance;
        }

        // Example with Balanced and a class_1542 entity: 0.78 - 0.20 = 0.58, which stays 0.58
        // after clamping to [0.30, 1.1], so a base of 48 becomes 27.84; the 10.0 floor stops small
        // bases from shrinking below ten.
        double factor = module.profileFactor(0.9, 0.78, 0.65);
        if (entity instanceof class_1657) {
            factor += 0.15;
        } else if (entity instanceof class_1676) {
            factor -= 0.12;
        } else if (entity instanceof class_1542) {
            factor -= 0.20;
        }

        factor = Math.max(0.30, Math.min(1.1, factor));
        return Math.max(10.0, baseDistance * factor);
    }

    public static int adjustChestDistance(int baseDistance) {
        CityFpsModule module = INSTANCE;
        if (module == null || !module.isActive() || !module.denseArea) {
            return baseDistance;
        }

        double factor = module.profileFactor(0.85, 0.70, 0.58);
        // Example: a base of 20 under Aggressive gives round(11.6) = 12; a base of 8 gives
        // round(4.64) = 5, which is raised to the floor of 6.
        return Math.max(6, (int) Math.round(baseDistance * factor));
    }

    public static int adjustParticleAmount(int baseAmount) {
        CityFpsModule module = INSTANCE;
        if (module == null || !module.isActive() || !module.denseArea || !module.particleBrake.getValue()) {
            return baseAmount;
        }

        double factor = module.profileFactor(0.80, 0.62, 0.45);
        // The floor of 1 keeps a nonzero request from rounding to nothing: a base of 1 under
        // Aggressive gives round(0.45) = 0, returned as 1.
        return Math.max(1, (int) Math.round(baseAmount * factor));
    }

    /**
     * Any mode value not matched as soft or aggressive falls through to the balanced factor.
     */
    private double profileFactor(double soft, double balanced, double aggressive) {
        if (profile.is("soft")) {
            return soft;
        }
        if (profile.is("aggressive")) {
            return aggressive;
        }
        return balanced;
    }
}
