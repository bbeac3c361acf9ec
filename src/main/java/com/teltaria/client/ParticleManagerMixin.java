/*
 * At the HEAD of class_702.method_3056, checks the particle parameters against five NoRenderModule
 * toggles and, on a match, sets a null return so the original body is skipped. The explosion,
 * crit, potion and fire toggles compare the method_10295 result by identity with fixed class_2398
 * fields. The cobweb toggle tests whether a class_2388 effect's method_10278 matches
 * class_2246.field_10343. Checks run in order and the first match ends the hook; with no match the
 * original method runs.
 */
package com.teltaria.client;

import com.module.performance.NoRenderModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2398;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Suppresses spawning of categories of particles so they never reach the renderer.
 * Injecting into the HEAD of {@code method_3056} cancels the spawn before the particle is created.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public class ParticleManagerMixin {

    @Inject(
            method = "method_3056",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$noRenderParticles(
            class_2394 parameters,
            double x, double y, double z,
            double velocityX, double velocityY, double velocityZ,
            CallbackInfoReturnable<class_703> cir
    ) {
        // A null parameters object goes straight to the original method without being inspected.
        if (parameters == null) return;

        if (NoRenderModule.disableExplosionParticles()) {
            // The type is fetched inside each enabled block, so method_10295 runs once for every
            // enabled toggle that is reached.
            class_2396<?> type = parameters.method_10295();
            if (type == class_2398.field_11236 || type == class_2398.field_11221) {
                // Setting a return value on a cancellable CallbackInfoReturnable cancels the
                // original method, so the caller gets null instead of a particle.
                cir.setReturnValue(null);
                return;
            }
        }
        if (NoRenderModule.disableCritParticles()) {
            class_2396<?> type = parameters.method_10295();
            if (type == class_2398.field_11205 || type == class_2398.field_11209) {
                cir.setReturnValue(null);
                return;
            }
        }
        if (NoRenderModule.disablePotionParticles()) {
            class_2396<?> type = parameters.method_10295();
            if (type == class_2398.field_11226 || type == class_2398.field_11202) {
                cir.setReturnValue(null);
                return;
            }
        }
        if (NoRenderModule.disableFireParticles()) {
            class_2396<?> type = parameters.method_10295();
            if (type == class_2398.field_11240
                    || type == class_2398.field_27783
                    || type == class_2398.field_22246
                    || type == class_2398.field_11251
                    || type == class_2398.field_11237
                    || type == class_2398.field_46911
                    || type == class_2398.field_17430
                    || type == class_2398.field_17431) {
                cir.setReturnValue(null);
                return;
            }
        }
        if (NoRenderModule.disableCobwebParticles()) {
            // BlockStateParticleEffect instances (e.g. block dust / block break).
            // Cancels only particles whose source block is cobweb.
            if (parameters instanceof class_2388 blockEffect
                    && blockEffect.method_10278().method_27852(class_2246.field_10343)) {
                cir.setReturnValue(null);
            }
        }
    }
}
