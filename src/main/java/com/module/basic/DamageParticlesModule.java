/*
 * Each client tick, once the scan interval has elapsed, this module collects entities in a box
 * around the local player and compares each one's health with the previous scan. It spawns
 * client-side particles wherever the health dropped. onTick gathers the entities through
 * shouldTrack and records each health in scratchHealth, keyed by entity id. It calls
 * spawnParticles for each drop, then copies scratchHealth into lastHealth so the next scan
 * compares against this one. The particle count grows with the damage taken and passes through
 * CityFpsModule.adjustParticleAmount before any particle is drawn.
 */
package com.module.basic;

import com.module.Category;
import com.module.performance.CityFpsModule;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.util.MinecraftCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1296;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_2398;

@Environment(EnvType.CLIENT)
public class DamageParticlesModule extends com.module.Module {
    private final IntSetting amount = new IntSetting("Amount", 10, 2, 40);
    private final IntSetting range = new IntSetting("Range", 18, 4, 48);
    private final IntSetting scanInterval = new IntSetting("Scan Interval", 2, 1, 8);
    private final BooleanSetting players = new BooleanSetting("Players", true);
    private final BooleanSetting hostiles = new BooleanSetting("Hostiles", true);
    private final BooleanSetting passives = new BooleanSetting("Passives", false);
    private final BooleanSetting colored = new BooleanSetting("Colored", true);
    private final BooleanSetting crit = new BooleanSetting("Critical", true);
    private final IntSetting colorR = new IntSetting("Color R", 255, 0, 255);
    private final IntSetting colorG = new IntSetting("Color G", 40, 0, 255);
    private final IntSetting colorB = new IntSetting("Color B", 40, 0, 255);
    /**
     * Health per entity id from the last completed scan. An id missing here never triggers
     * particles, so the first scan that sees an entity only records it.
     */
    private final Map<Integer, Float> lastHealth = new HashMap<>();
    /**
     * Buffer reused for the scan in progress, so lastHealth stays readable while new values are
     * gathered. Entities that left range or stopped matching drop out when this replaces
     * lastHealth.
     */
    private final Map<Integer, Float> scratchHealth = new HashMap<>();
    private int scanTicks;

    public DamageParticlesModule() {
        super("damage_particles", "Damage Particles", "Creates extra client-side particles around damaged living entities.", Category.VISUALS);
        settings.add(amount);
        settings.add(range);
        settings.add(scanInterval);
        settings.add(players);
        settings.add(hostiles);
        settings.add(passives);
        settings.add(colored);
        settings.add(crit);
        settings.add(colorR);
        settings.add(colorG);
        settings.add(colorB);
    }

    @Override
    public void onTick() {
        // Without a world or a player, all tracked state is reset so stale health values do not
        // carry into the next session.
        if (mc.field_1687 == null || mc.field_1724 == null) {
            lastHealth.clear();
            scratchHealth.clear();
            scanTicks = 0;
            return;
        }

        // With the interval at 2, a scan runs every second tick: the counter reaches 1 and
        // returns, then reaches 2, scans and resets to 0.
        scanTicks++;
        if (scanTicks < scanInterval.getValue()) {
            return;
        }
        scanTicks = 0;

        // The search box is the player's method_5829 box widened by the Range setting through
        // method_1014, and each entity is filtered by shouldTrack.
        List<class_1309> entities = mc.field_1687.method_8390(
            class_1309.class,
            mc.field_1724.method_5829().method_1014(range.getValue()),
            this::shouldTrack
        );
        scratchHealth.clear();

        for (class_1309 entity : entities) {
            float currentHealth = entity.method_6032();
            Float previousHealth = lastHealth.get(entity.method_5628());
            scratchHealth.put(entity.method_5628(), currentHealth);

            // Particles need a known earlier value, a strict drop and a positive
            // entity.field_6235. Healing or an unchanged value only updates the record.
            if (previousHealth != null && currentHealth < previousHealth && entity.field_6235 > 0) {
                spawnParticles(entity, previousHealth - currentHealth);
            }
        }

        lastHealth.clear();
        lastHealth.putAll(scratchHealth);
    }

    private boolean shouldTrack(class_1309 entity) {
        // Null entities, entities for which method_5805 is false, and the local player itself are
        // never tracked.
        if (entity == null || !entity.method_5805() || entity == mc.field_1724) {
            return false;
        }
        if (entity instanceof class_1657) {
            return players.getValue();
        }
        if (entity instanceof class_1588) {
            return hostiles.getValue();
        }
        if (entity instanceof class_1296) {
            return passives.getValue();
        }
        // An entity of none of the three checked types counts if either hostile or passive
        // tracking is on.
        return hostiles.getValue() || passives.getValue();
    }

    private void spawnParticles(class_1309 entity, float damageTaken) {
        if (mc.field_1687 == null) {
            return;
        }

        // The base amount gets two extra particles per point of health lost, rounded. For example,
        // amount 10 and a drop of 3.5 give 10 + 7 = 17 before adjustParticleAmount. Math.max keeps
        // the bonus from going negative.
        int particleCount = CityFpsModule.adjustParticleAmount(amount.getValue() + Math.max(0, Math.round(damageTaken * 2.0f)));
        // The adjusted count can come back as zero, which skips the burst entirely.
        if (particleCount <= 0) {
            return;
        }

        // Packs the three 0-255 settings into one 0xRRGGBB int, so the defaults 255, 40, 40 give
        // 0xFF2828. The particle is built once per burst and reused on every step.
        class_2390 coloredParticle = new class_2390(
            colorR.getValue() << 16 | colorG.getValue() << 8 | colorB.getValue(),
            1.05f
        );

        for (int i = 0; i < particleCount; i++) {
            // With draws in [0, 1), subtracting 0.5 centres the x and z offsets on the entity
            // across its method_17681 width. y starts at 0.4 of method_17682 and adds up to
            // another half of it.
            double x = entity.method_23317() + (entity.method_59922().method_43058() - 0.5) * entity.method_17681();
            double y = entity.method_23318() + entity.method_17682() * 0.4 + entity.method_59922().method_43058() * entity.method_17682() * 0.5;
            double z = entity.method_23321() + (entity.method_59922().method_43058() - 0.5) * entity.method_17681();
            double velocityX = (entity.method_59922().method_43058() - 0.5) * 0.12;
            double velocityY = entity.method_59922().method_43058() * 0.08;
            double velocityZ = (entity.method_59922().method_43058() - 0.5) * 0.12;

            // The two switches act independently, so with Colored on each step spawns two
            // particles. The crit one gets an extra 0.03 of upward speed. When Critical is off,
            // field_11209 is spawned instead, so every step yields at least one particle.
            if (colored.getValue()) {
                MinecraftCompat.addClientParticle(mc.field_1687, coloredParticle, x, y, z, velocityX, velocityY, velocityZ);
            }
            if (crit.getValue()) {
                MinecraftCompat.addClientParticle(mc.field_1687, class_2398.field_11205, x, y, z, velocityX, velocityY + 0.03, velocityZ);
            } else {
                MinecraftCompat.addClientParticle(mc.field_1687, class_2398.field_11209, x, y, z, velocityX, velocityY, velocityZ);
            }
        }
    }
}
