/*
 * Adds cancellable HEAD hooks to four class_329 methods. Each hook reads one module flag and, when
 * it is true, cancels the call before any of its body runs. The crosshair hook asks
 * CrosshairModule and the vignette hook asks VignetteCleanerModule. The portal and nausea hooks
 * ask two separate PortalOverlayCleanerModule flags, so each can be toggled on its own. The hooks
 * share no state and read their flag on every call, so a change applies on the next call.
 */
package com.teltaria.client;

import com.module.pvp.CrosshairModule;
import com.module.visual.PortalOverlayCleanerModule;
import com.module.visual.VignetteCleanerModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * hide vanilla crosshair and full-screen overlays.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void astor$hideVanillaCrosshair(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        if (CrosshairModule.shouldHideVanillaCrosshair()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1735", at = @At("HEAD"), cancellable = true)
    private void astor$hideVignette(class_332 context, class_1297 cameraEntity, CallbackInfo ci) {
        if (VignetteCleanerModule.isEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1746", at = @At("HEAD"), cancellable = true)
    private void astor$hidePortal(class_332 context, float distortionStrength, CallbackInfo ci) {
        if (PortalOverlayCleanerModule.hidePortal()) {
            ci.cancel();
        }
    }

    /**
     * method_61980 has the same parameters as method_1746 but is gated by hideNausea rather than
     * hidePortal.
     */
    @Inject(method = "method_61980", at = @At("HEAD"), cancellable = true)
    private void astor$hideNausea(class_332 context, float distortionStrength, CallbackInfo ci) {
        if (PortalOverlayCleanerModule.hideNausea()) {
            ci.cancel();
        }
    }
}
