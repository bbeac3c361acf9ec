/*
 * Runs inside the static method_23070 after each of its calls to method_46416 on matrices; no
 * ordinal is given, so every matching call is targeted. When LowFireShieldModule enables low fire
 * with a height scale under 0.999, it follows with one more method_46416 and a method_22905 on
 * matrices.
 */
package com.teltaria.client;

import com.module.visual.LowFireShieldModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Controls the height of the first-person fire overlay.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4603.class)
public class InGameOverlayRendererMixin {
    @Inject(
            method = "method_23070",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4587;method_46416(FFF)V",
                    shift = At.Shift.AFTER
            )
    )
    private static void astor$lowFire(class_4587 matrices, class_4597 vertexConsumers, CallbackInfo ci) {
        if (!LowFireShieldModule.isLowFireEnabled()) {
            return;
        }

        float scale = LowFireShieldModule.getFireHeightScale();
        // Scales at or above 0.999 count as full height, so nothing changes. With scale 0.5, the
        // steps below pass 0.5 * (0.5 - 1) = -0.25 as the y offset, then 0.5 as the y factor.
        if (scale >= 0.999F) {
            return;
        }

        // Lower the overlay and squash it vertically by the configured scale.
        matrices.method_46416(0.0F, 0.5F * (scale - 1.0F), 0.0F);
        matrices.method_22905(1.0F, scale, 1.0F);
    }
}
