/*
 * Replaces time-of-day and weather queries on class_1937 with values from ClientTimeWeatherModule
 * and CleanWeatherModule, but only when the instance is a class_638; every other instance keeps
 * its original behaviour. Each injection returns early, leaving the original method to run, when
 * neither module applies. For the rain and thunder gradients the two modules are chained, the
 * ClientTimeWeatherModule result being passed through CleanWeatherModule. For the boolean queries
 * CleanWeatherModule wins, forcing false whenever it cancels weather rendering.
 */
package com.teltaria.client;

import com.module.basic.ClientTimeWeatherModule;
import com.module.visual.CleanWeatherModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public class WorldTimeWeatherOverrideMixin {
    @Inject(method = "method_8532", at = @At("HEAD"), cancellable = true)
    private void astor$overrideTimeOfDay(CallbackInfoReturnable<Long> cir) {
        // The cast to Object is needed because the mixin class is not a subtype of class_638 at
        // compile time.
        if (!((Object) this instanceof class_638)) {
            return;
        }

        if (!ClientTimeWeatherModule.isEnabled()) {
            return;
        }

        // At HEAD the original value has not been computed, so 0L is passed in its place.
        cir.setReturnValue(ClientTimeWeatherModule.overrideTimeOfDay(0L));
    }

    @Inject(method = "method_8430", at = @At("HEAD"), cancellable = true)
    private void astor$overrideRainGradient(float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof class_638)) {
            return;
        }

        // Either module is enough to take over the gradient.
        if (!ClientTimeWeatherModule.isEnabled() && !CleanWeatherModule.cancelWeatherRender()) {
            return;
        }

        // This also runs when only CleanWeatherModule applies, so
        // ClientTimeWeatherModule.overrideRainGradient is still called with 0.0f and its result is
        // what CleanWeatherModule receives.
        float gradient = ClientTimeWeatherModule.overrideRainGradient(0.0f);
        cir.setReturnValue(CleanWeatherModule.overrideRainGradient(gradient));
    }

    @Inject(method = "method_8478", at = @At("HEAD"), cancellable = true)
    private void astor$overrideThunderGradient(float tickDelta, CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof class_638)) {
            return;
        }

        if (!ClientTimeWeatherModule.isEnabled() && !CleanWeatherModule.cancelWeatherRender()) {
            return;
        }

        float gradient = ClientTimeWeatherModule.overrideThunderGradient(0.0f);
        cir.setReturnValue(CleanWeatherModule.overrideThunderGradient(gradient));
    }

    @Inject(method = "method_8419", at = @At("HEAD"), cancellable = true)
    private void astor$overrideIsRaining(CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof class_638)) {
            return;
        }

        // CleanWeatherModule is checked first, so its false overrides anything
        // ClientTimeWeatherModule would return.
        if (CleanWeatherModule.cancelWeatherRender()) {
            cir.setReturnValue(false);
            return;
        }

        if (ClientTimeWeatherModule.isEnabled()) {
            cir.setReturnValue(ClientTimeWeatherModule.overrideIsRaining(false));
        }
    }

    @Inject(method = "method_8546", at = @At("HEAD"), cancellable = true)
    private void astor$overrideIsThundering(CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof class_638)) {
            return;
        }

        if (CleanWeatherModule.cancelWeatherRender()) {
            cir.setReturnValue(false);
            return;
        }

        if (ClientTimeWeatherModule.isEnabled()) {
            cir.setReturnValue(ClientTimeWeatherModule.overrideIsThundering(false));
        }
    }

    @Inject(method = "method_8520", at = @At("HEAD"), cancellable = true)
    private void astor$overrideHasRain(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof class_638)) {
            return;
        }

        if (CleanWeatherModule.cancelWeatherRender()) {
            cir.setReturnValue(false);
            return;
        }

        if (ClientTimeWeatherModule.isEnabled()) {
            // The position is not used; this returns the same value as the raining query above.
            cir.setReturnValue(ClientTimeWeatherModule.overrideIsRaining(false));
        }
    }
}
