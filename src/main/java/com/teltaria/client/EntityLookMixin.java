/*
 * Gives PerspectiveViewModule first claim on mouse-look deltas for any entity. When captureLook
 * returns true, the entity's method_5872 is cancelled, so that input does not go to the original
 * method.
 */
package com.teltaria.client;

import com.module.visual.PerspectiveViewModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityLookMixin {
    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void astor$freelook(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not an entity type at
        // compile time.
        if (PerspectiveViewModule.captureLook((class_1297) (Object) this, cursorDeltaX, cursorDeltaY)) {
            ci.cancel();
        }
    }
}
