/*
 * Cancels the armor stand renderer's method_62376 at its start when
 * NoRenderModule.hideArmorStands() returns true, so nothing of that call is drawn; otherwise
 * rendering goes on unchanged.
 */
package com.teltaria.client;

import com.module.performance.NoRenderModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_877;
import net.minecraft.class_9998;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_877.class)
public class ArmorStandEntityRendererMixin {
    /**
     * The handler's parameters follow the target method's parameters, then the CallbackInfo that
     * allows cancelling.
     */
    @Inject(method = "method_62376", at = @At("HEAD"), cancellable = true)
    private void astor$noRenderArmorStand(
            class_9998 state,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci) {
        if (NoRenderModule.hideArmorStands()) {
            ci.cancel();
        }
    }
}
