/*
 * Rewrites two arguments of method_29089 at its entry: a long value passes through
 * ClientTimeWeatherModule.overrideTimeOfDay, and a boolean flag is forced to false while that
 * module is enabled.
 */
package com.teltaria.client;

import com.module.basic.ClientTimeWeatherModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientWorldTimeMixin {
    /**
     * ordinal counts only parameters of the same type, so 1 selects the second long parameter.
     */
    @ModifyVariable(
            method = "method_29089",
            at = @At("HEAD"),
            ordinal = 1,
            argsOnly = true
    )
    private long astor$lockTimeOfDay(long timeOfDay) {
        return ClientTimeWeatherModule.overrideTimeOfDay(timeOfDay);
    }

    @ModifyVariable(
            method = "method_29089",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true
    )
    private boolean astor$freezeTimeTick(boolean shouldTickTimeOfDay) {
        // When the module is disabled, the incoming flag passes through untouched.
        return ClientTimeWeatherModule.isEnabled() ? false : shouldTickTimeOfDay;
    }
}
