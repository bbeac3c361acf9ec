/*
 * Hooks a class_759 method right after its first call to method_22903 on the class_4587 argument.
 * When LowFireShieldModule enables the shield offset, it passes that module's Y offset to
 * method_46416 on the same matrices, but only for stacks whose item is a class_1819. Because the
 * hook sits after that call, earlier steps of method_3228 run without the offset.
 */
package com.teltaria.client;

import com.module.visual.LowFireShieldModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shifts the held shield vertically by the configured offset.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class HeldItemRendererMixin {
    @Inject(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22903()V", ordinal = 0, shift = At.Shift.AFTER))
    private void astor$shieldOffset(
            class_742 player,
            float tickDelta,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 stack,
            float equipProgress,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        // Returns early when the toggle is off or there is no usable stack; the null check comes
        // first, so a null stack never reaches method_7960.
        if (!LowFireShieldModule.isShieldOffsetEnabled() || stack == null || stack.method_7960()) {
            return;
        }

        if (!(stack.method_7909() instanceof class_1819)) {
            return;
        }

        float y = LowFireShieldModule.getShieldYOffset();
        // A zero offset skips the call, so matrices stay exactly as method_3228 left them at this
        // point.
        if (y != 0.0F) {
            matrices.method_46416(0.0F, y, 0.0F);
        }
    }
}
