/*
 * Redirects the rotation call inside the camera's method_19321 so that PerspectiveViewModule can
 * substitute the yaw and pitch while its override is active.
 */
package com.teltaria.client;

import com.module.visual.PerspectiveViewModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Redirect(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19325(FF)V"))
    private void astor$perspectiveRotation(class_4184 instance, float yaw, float pitch) {
        // Both branches must call method_19325, because the redirect replaces the original call;
        // returning without it would skip the rotation entirely.
        if (PerspectiveViewModule.shouldOverrideCamera()) {
            this.method_19325(PerspectiveViewModule.getCameraYaw(yaw), PerspectiveViewModule.getCameraPitch(pitch));
            return;
        }

        this.method_19325(yaw, pitch);
    }
}
