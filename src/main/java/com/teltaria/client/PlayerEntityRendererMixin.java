/*
 * After class_1007.method_62604 finishes with a class_742 player and its class_10055 state, passes
 * both to SkinChangerModule.applyToRenderState. Running at TAIL means anything that call writes to
 * the state comes after the original method's own writes.
 */
package com.teltaria.client;

import com.module.visual.SkinChangerModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies SkinChanger data to the player render state.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    @Inject(method = "method_62604", at = @At("TAIL"))
    private void astor$overrideRenderState(class_742 player, class_10055 state, float tickDelta, CallbackInfo ci) {
        SkinChangerModule.applyToRenderState(player, state);
    }
}
