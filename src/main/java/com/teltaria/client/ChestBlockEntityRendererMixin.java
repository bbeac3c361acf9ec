/*
 * Lets FastChestRenderModule skip drawing some block entities in method_3569, with access to both
 * the block entity and the partial tick.
 */
package com.teltaria.client;

import com.module.performance.FastChestRenderModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2618;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_826;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_826.class)
public class ChestBlockEntityRendererMixin {
    @Inject(
            method = "method_3569",
            at = @At("HEAD"),
            cancellable = true
    )
    private void astor$fastChestRender(
            class_2586 blockEntity,
            float tickDelta,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            int overlay,
            class_243 cameraPos,
            CallbackInfo ci) {
        // Only block entities that implement class_2618 are checked, and the pattern binds them as
        // lid; all others render normally.
        if (!(blockEntity instanceof class_2618 lid)) {
            return;
        }

        // Cancelling at HEAD drops the whole draw call for this block entity in this frame.
        if (FastChestRenderModule.shouldSkip(blockEntity, lid, tickDelta)) {
            ci.cancel();
        }
    }
}
