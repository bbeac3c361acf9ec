/*
 * After method_1835 of the debug HUD returns its list of text lines, gives that same list to
 * FakeCoordsModule.replaceDebugText. The return value is not replaced, so any change must be made
 * to the list itself.
 */
package com.teltaria.client;

import com.module.visual.FakeCoordsModule;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_340.class)
public class DebugHudMixin {
    @Inject(
            method = "method_1835",
            at = @At("RETURN")
    )
    private void astor$fakeCoords(CallbackInfoReturnable<List<String>> cir) {
        FakeCoordsModule.replaceDebugText(cir.getReturnValue());
    }
}
