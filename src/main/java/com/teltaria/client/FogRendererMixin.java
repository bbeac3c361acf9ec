/*
 * Before method_3211 of class_758 runs, asks NoFogModule to sync its modern fog state, passing the
 * class name held in FOG_RENDERER_CLASS. @Pseudo keeps the mixin from failing when the target
 * class is absent.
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
@Mixin(targets = "net/minecraft/class_758")
public class FogRendererMixin {
    /**
     * Passed as a plain string; nothing in this mixin loads the class itself.
     */
    private static final String FOG_RENDERER_CLASS = "net.minecraft.client.render.fog.FogRenderer";

    @Inject(
            method = { "method_3211" },
            at = @At("HEAD")
    )
    private void astor$syncNoFogState(CallbackInfoReturnable<Object> cir) {
        NoFogModule.syncModernFogState(FOG_RENDERER_CLASS);
    }
}
