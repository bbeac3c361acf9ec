/*
 * Intercepts method_3349 of the block render manager for a block state: when
 * BaseHideModule.shouldReplace accepts the state, the original method is skipped and the module's
 * replacement model is returned instead.
 */
package com.teltaria.client;

import com.module.visual.BaseHideModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_776;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_776.class)
public class BlockRenderManagerMixin {
    @Inject(
            method = "method_3349",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$replaceBaseBlocks(class_2680 state, CallbackInfoReturnable<Object> cir) {
        if (!BaseHideModule.shouldReplace(state)) {
            return;
        }

        Object replacement = BaseHideModule.getReplacementModel();
        // With a null replacement nothing is set, so the original method runs and returns its
        // usual value.
        if (replacement != null) {
            cir.setReturnValue(replacement);
        }
    }
}
