/*
 * Injects at the head of the static method_32663 of class_5684 and, when the class_5632 data is a
 * ShulkerPreviewTooltipData, returns a ShulkerPreviewTooltipComponent built from it; any other
 * data falls through to the original method.
 */
package com.teltaria.client;

import com.tooltip.ShulkerPreviewTooltipComponent;
import com.tooltip.ShulkerPreviewTooltipData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5632;
import net.minecraft.class_5684;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_5684.class)
public interface TooltipComponentMixin {
    @Inject(method = "method_32663", at = @At("HEAD"), cancellable = true)
    private static void astor$of(class_5632 data, CallbackInfoReturnable<class_5684> cir) {
        if (data instanceof ShulkerPreviewTooltipData shulker) {
            // Setting a return value on this cancellable callback ends the original method with
            // that value.
            cir.setReturnValue(new ShulkerPreviewTooltipComponent(shulker));
        }
    }
}
