/*
 * At the start of the render dispatcher's method_3950, asks EntityCullingModule whether the entity
 * at x, y, z should be culled. If so, the method returns false at once without running its own
 * check; otherwise the original check decides.
 */
package com.teltaria.client;

import com.module.performance.EntityCullingModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4604;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_898")
public class EntityRenderDispatcherMixin {
    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void astor$entityCulling(
            E entity,
            class_4604 frustum,
            double x,
            double y,
            double z,
            CallbackInfoReturnable<Boolean> cir) {
        if (EntityCullingModule.shouldCull(entity, x, y, z)) {
            cir.setReturnValue(false);
        }
    }
}
