/*
 * Plays a client-side sound when the local player attacks a living entity, with separate presets
 * for class_1657, class_1588 and class_1296 targets. handleAttack filters the target, maps it to a
 * preset and then to a sound event, and applies a shared cooldown. It then computes the volume and
 * a jittered pitch before handing off to MinecraftCompat.playSound.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;
import com.util.MinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public class HitSoundsModule extends com.module.Module {
    private static HitSoundsModule INSTANCE;
    private final ModeSetting playerSound = new ModeSetting("Player Sound", "Amethyst", "Off", "Amethyst", "Pling", "Hat", "Bit", "Orb", "Arrow");
    private final ModeSetting hostileSound = new ModeSetting("Hostile Sound", "Arrow", "Off", "Amethyst", "Pling", "Hat", "Bit", "Orb", "Arrow");
    private final ModeSetting passiveSound = new ModeSetting("Passive Sound", "Pling", "Off", "Amethyst", "Pling", "Hat", "Bit", "Orb", "Arrow");
    private final IntSetting volume = new IntSetting("Volume", 70, 0, 100);
    private final IntSetting pitch = new IntSetting("Pitch", 110, 50, 200);
    private final IntSetting pitchJitter = new IntSetting("Pitch Jitter", 10, 0, 60);
    private final IntSetting cooldownMs = new IntSetting("Cooldown", 35, 0, 250);
    /**
     * One timestamp covers every target kind, so a hit on any kind blocks all the others for the
     * cooldown.
     */
    private long lastPlayAtMs;

    public HitSoundsModule() {
        super("hit_sounds", "Hit Sounds", "Offers separate hit sounds for players, hostiles, and passive mobs.", Category.COMBAT);
        INSTANCE = this;
        settings.add(playerSound);
        settings.add(hostileSound);
        settings.add(passiveSound);
        settings.add(volume);
        settings.add(pitch);
        settings.add(pitchJitter);
        settings.add(cooldownMs);
    }

    public static void handleAttack(class_1297 target) {
        HitSoundsModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1724 == null || module.mc.method_1483() == null) {
            return;
        }
        // Targets failing method_5805 are ignored, as are hits on mc.field_1724 itself.
        if (!(target instanceof class_1309 living) || !living.method_5805() || target == module.mc.field_1724) {
            return;
        }

        String preset = module.resolvePreset(target);
        class_3414 sound = module.resolveSound(preset);
        if (sound == null) {
            return;
        }

        // The cooldown is checked only after a sound resolves, so a target whose preset is Off
        // does not restart it.
        long now = System.currentTimeMillis();
        if (now - module.lastPlayAtMs < module.cooldownMs.getValue()) {
            return;
        }
        module.lastPlayAtMs = now;

        // A volume setting of 70 becomes 0.7.
        float volume = module.volume.getValue() / 100.0F;
        float basePitch = module.pitch.getValue() / 100.0F;
        float jitter = module.pitchJitter.getValue() / 100.0F;
        // Subtracting 0.5 centers the random value on zero before scaling. Example: pitch 110,
        // jitter 10 and a random value of 0.8 give 1.1 + 0.3 * 0.1 = 1.13, which is then clamped
        // to [0.5, 2.5].
        float randomShift = jitter <= 0.0F ? 0.0F : (living.method_59922().method_43057() - 0.5F) * jitter;
        float finalPitch = Math.max(0.5F, Math.min(2.5F, basePitch + randomShift));
        MinecraftCompat.playSound(module.mc.method_1483(), sound, volume, finalPitch);
    }

    private String resolvePreset(class_1297 target) {
        // class_1657 is tested first, and a living target matching none of the three types uses
        // the hostile preset.
        if (target instanceof class_1657) {
            return playerSound.getValue();
        }
        if (target instanceof class_1588) {
            return hostileSound.getValue();
        }
        if (target instanceof class_1296) {
            return passiveSound.getValue();
        }
        return hostileSound.getValue();
    }

    private class_3414 resolveSound(String preset) {
        // Off is matched ignoring case, while the switch below is case-sensitive; an unrecognised
        // value plays the same sound as Pling.
        if (preset == null || preset.equalsIgnoreCase("Off")) {
            return null;
        }

        return switch (preset) {
            case "Amethyst" -> class_3417.field_26982;
            case "Hat" -> class_3417.field_15204.comp_349();
            case "Bit" -> class_3417.field_18311.comp_349();
            case "Orb" -> class_3417.field_14627;
            case "Arrow" -> class_3417.field_15224;
            case "Pling" -> class_3417.field_14622.comp_349();
            default -> class_3417.field_14622.comp_349();
        };
    }
}
