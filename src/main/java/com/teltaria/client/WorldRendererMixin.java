/*
 * Lets CleanWeatherModule suppress weather in class_761 through two head injections: method_62203
 * is skipped while cancelWeatherRender() is true and method_62209 while cancelWeatherSound() is
 * true. When a check is false the original method runs unchanged.
 */
package com.teltaria.client;

import com.module.visual.CleanWeatherModule;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9909;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public class WorldRendererMixin {
    @Inject(
            method = "method_62203",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$cleanWeather(class_9909 frameGraphBuilder, class_243 cameraPos, float tickDelta, GpuBufferSlice fog, CallbackInfo ci) {
        if (CleanWeatherModule.cancelWeatherRender()) {
            // Cancelling at HEAD skips the whole original body for this call.
            ci.cancel();
        }
    }

    @Inject(
            method = "method_62209",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$cleanWeatherSound(class_4184 camera, CallbackInfo ci) {
        if (CleanWeatherModule.cancelWeatherSound()) {
            ci.cancel();
        }
    }
}
