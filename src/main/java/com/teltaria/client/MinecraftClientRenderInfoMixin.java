/*
 * Makes class_310.method_68671 return "Unavailable" when a reflective call to
 * RenderSystem.getDevice throws IllegalStateException; otherwise the original method runs. The
 * probe repeats on every call.
 */
package com.teltaria.client;

import java.lang.reflect.InvocationTargetException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Returns a placeholder instead of querying render extensions while
 * RenderSystem has not created the GPU device yet.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientRenderInfoMixin {
    @Inject(method = "method_68671", at = @At("HEAD"), cancellable = true, remap = false)
    private static void astor$skipRenderExtensionsBeforeDevice(CallbackInfoReturnable<String> cir) {
        if (!isRenderDeviceReady()) {
            cir.setReturnValue("Unavailable");
        }
    }

    private static boolean isRenderDeviceReady() {
        // The class and method are looked up by name at run time. If either is missing, the probe
        // reports ready and leaves the original method in charge.
        try {
            Class.forName("com.mojang.blaze3d.systems.RenderSystem")
                    .getMethod("getDevice")
                    .invoke(null);
            return true;
        } catch (InvocationTargetException exception) {
            // Only an IllegalStateException thrown by getDevice itself means not ready; any other
            // cause counts as ready.
            return !(exception.getCause() instanceof IllegalStateException);
        } catch (ReflectiveOperationException ignored) {
            return true;
        }
    }
}
