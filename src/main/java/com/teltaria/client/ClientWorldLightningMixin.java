/*
 * Makes method_23789 of the client world return 0 without running its body when
 * ClientTimeWeatherModule.suppressLightningFlashes() or CleanWeatherModule.suppressLightning() is
 * true; otherwise the original value is used.
 */
package com.teltaria.client;

import com.module.basic.ClientTimeWeatherModule;
import com.module.visual.CleanWeatherModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientWorldLightningMixin {
    @Inject(
            method = "method_23789",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$suppressLightning(CallbackInfoReturnable<Integer> cir) {
        if (ClientTimeWeatherModule.suppressLightningFlashes() || CleanWeatherModule.suppressLightning()) {
            cir.setReturnValue(0);
        }
    }
}
