/*
 * Hooks applyFog on BackgroundRenderer, which is named by string and marked @Pseudo so that
 * loading does not fail if the class is absent. Before the method runs, NoFogModule syncs its
 * legacy fog state; after it returns, the result goes through adjustFog and replaces the return
 * value.
 */
package com.teltaria.client;

import com.module.visual.NoFogModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "net/minecraft/client/render/BackgroundRenderer")
public class BackgroundRendererMixin {
    @Inject(
            method = {"applyFog"},
            at = {@At("HEAD")}
    )
    private static void astor$syncNoFogState(CallbackInfoReturnable<Object> cir) {
        NoFogModule.syncLegacyFogState();
    }

    /**
     * Runs at every return point; cancellable must be set for setReturnValue to work.
     */
    @Inject(
            method = {"applyFog"},
            at = {@At("RETURN")},
            cancellable = true
    )
    private static void astor$adjustFog(CallbackInfoReturnable<Object> cir) {
        cir.setReturnValue(NoFogModule.adjustFog(cir.getReturnValue()));
    }
}
