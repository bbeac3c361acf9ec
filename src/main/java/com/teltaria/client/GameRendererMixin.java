/*
 * Adds two hooks to the game renderer. After method_3192 finishes, VisualMotionBlurModule renders
 * its motion blur using the partial tick read through MinecraftCompat. At each return of
 * method_3196, ZoomModule.modifyFov receives the computed field of view, and its result replaces
 * it.
 */
package com.teltaria.client;

import com.module.basic.ZoomModule;
import com.module.visual.VisualMotionBlurModule;
import com.util.MinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {
    /**
     * TAIL runs after the rest of the method body, so the blur call comes last in the method.
     */
    @Inject(method = "method_3192", at = @At("TAIL"))
    private void astor$motionBlur(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
        VisualMotionBlurModule.renderMotionBlur(MinecraftCompat.getTickDelta(tickCounter));
    }

    /**
     * cancellable must be set for setReturnValue to work; the original computation still runs
     * first, so the zoom module sees the finished value.
     */
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void astor$zoomFov(class_4184 camera, float tickDelta, boolean changingFov,
            CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(ZoomModule.modifyFov(cir.getReturnValue()));
    }
}
