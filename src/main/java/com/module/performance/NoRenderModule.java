/*
 * Holds six client-side toggles that render code queries through static predicates to suppress
 * selected particle types and armor stands. Each predicate is true only when INSTANCE exists, the
 * module is active and that toggle is on, so a disabled or unbuilt module suppresses nothing. Only
 * Explosion Particles defaults to on.
 */
package com.module.performance;

import com.module.Category;
import com.taltarex.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class NoRenderModule extends com.module.Module {
    /**
     * Assigned in the constructor; before that, every predicate returns false.
     */
    private static NoRenderModule INSTANCE;
    private final BooleanSetting explosionParticles = new BooleanSetting("Explosion Particles", true);
    private final BooleanSetting criticalParticles = new BooleanSetting("Critical Particles", false);
    private final BooleanSetting potionParticles = new BooleanSetting("Potion Particles", false);
    private final BooleanSetting armorStands = new BooleanSetting("Armor Stands", false);
    private final BooleanSetting fireParticles = new BooleanSetting("Fire Particles", false);
    private final BooleanSetting cobwebParticles = new BooleanSetting("Cobweb Particles", false);

    public NoRenderModule() {
        super("no_render", "No Render", "Disables selected render and particle types client-side.", Category.PERFORMANCE);
        INSTANCE = this;
        settings.add(explosionParticles);
        settings.add(criticalParticles);
        settings.add(potionParticles);
        settings.add(armorStands);
        settings.add(fireParticles);
        settings.add(cobwebParticles);
    }

    /**
     * Callers need no null check of their own, because short-circuit evaluation stops at INSTANCE
     * != null before any field is read.
     */
    public static boolean disableExplosionParticles() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.explosionParticles.getValue();
    }

    public static boolean disableCritParticles() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.criticalParticles.getValue();
    }

    public static boolean disablePotionParticles() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.potionParticles.getValue();
    }

    public static boolean hideArmorStands() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.armorStands.getValue();
    }

    public static boolean disableFireParticles() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.fireParticles.getValue();
    }

    public static boolean disableCobwebParticles() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.cobwebParticles.getValue();
    }
}
