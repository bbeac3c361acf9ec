/*
 * Adds two class_312 hooks. The TAIL of method_1601 passes left and right button presses to
 * KeystrokesModule. The HEAD of method_1598 offers the vertical scroll amount to ZoomModule and
 * cancels the original handling when that returns true.
 */
package com.teltaria.client;

import com.module.basic.KeystrokesModule;
import com.module.basic.ZoomModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks left/right click presses for the Keystrokes HUD module and
 * lets the Zoom module consume scroll input.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseMixin {

    @Inject(method = "method_1601", at = @At("TAIL"))
    private void astor$trackClicks(long window, int button, int action, int mods, CallbackInfo ci) {
        // Only presses count; releases and other buttons, such as the middle one, are ignored.
        if (action == GLFW.GLFW_PRESS && (button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)) {
            KeystrokesModule.recordMouseClick(button);
        }
    }

    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void astor$zoomScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // Horizontal scroll is never passed on. When ZoomModule returns false, the original method
        // runs unchanged.
        if (ZoomModule.handleMouseScroll(vertical)) {
            ci.cancel();
        }
    }
}
