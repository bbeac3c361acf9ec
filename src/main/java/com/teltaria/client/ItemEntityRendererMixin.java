/*
 * Two hooks on class_916 share per-item data through the class_10039 state. The TAIL of
 * method_62470 stores the entity's method_24828 result in the state's extension flag, and the HEAD
 * of method_3996 reads it back when PhysicalItemsModule is enabled. The render hook first applies
 * an optional scale and bob. It then applies either a ground style or an air style, each picked by
 * a mode string from the module. Every angle comes from an age built from two state fields; this
 * class keeps no state of its own.
 */
package com.teltaria.client;

import com.cyvirio.ItemEntityRenderStateExt;
import com.module.visual.PhysicalItemsModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10039;
import net.minecraft.class_1542;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies PhysicalItems transforms to dropped item rendering, using the
 * ground state captured when the render state is updated.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_916.class)
public class ItemEntityRendererMixin {

    /**
     * Runs at TAIL so the flag is written after method_62470 has finished. The cast relies on
     * ItemEntityRenderStateMixin being applied to class_10039.
     */
    @Inject(method = "method_62470", at = @At("TAIL"))
    private void astor$captureGroundState(
            class_1542 itemEntity,
            class_10039 state,
            float tickDelta,
            CallbackInfo ci
    ) {
        ((ItemEntityRenderStateExt) state).astor$setOnGround(itemEntity.method_24828());
    }

    @Inject(method = "method_3996", at = @At("HEAD"))
    private void astor$applyItemPhysics(
            class_10039 state,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        if (!PhysicalItemsModule.isEnabled()) {
            return;
        }

        float scale = PhysicalItemsModule.getScale();
        // Float.compare skips the call only for exactly 1.0F; any other value, including 0 or a
        // negative one, is applied.
        if (Float.compare(scale, 1.0F) != 0) {
            matrices.method_22905(scale, scale, scale);
        }

        // Adding field_53435 times 11 shifts the phase per item. Two states with equal field_53328
        // but field_53435 of 0 and 1 differ by 11 in age.
        float age = state.field_53328 + state.field_53435 * 11.0F;

        if (PhysicalItemsModule.shouldBounce()) {
            // Sine of age * 0.18, scaled by 0.035, keeps the y offset within [-0.035, 0.035]. At
            // age 10 it is sin(1.8) * 0.035, about 0.034.
            float bobOffset = (float) Math.sin(age * 0.18F) * 0.035F;
            matrices.method_46416(0.0F, bobOffset, 0.0F);
        }

        boolean onGround = ((ItemEntityRenderStateExt) state).astor$isOnGround();
        // The ground style and the air style never both apply. A grounded item with lay-flat on
        // returns after the ground style. A grounded item with lay-flat off falls through to the
        // air style when spin-in-air is enabled.
        if (onGround && PhysicalItemsModule.shouldLayFlat()) {
            applyGroundStyle(state, matrices, age);
            return;
        }

        if (PhysicalItemsModule.shouldSpinInAir()) {
            applyAirStyle(state, matrices, age);
        }
    }

    /**
     * Any mode string other than Tilted, Beyblade or Chaos uses the default flat pose. uniqueYaw
     * (field_53435 * 97) gives each item its own fixed yaw.
     */
    private void applyGroundStyle(class_10039 state, class_4587 matrices, float age) {
        String mode = PhysicalItemsModule.getGroundMode();
        float tilt = PhysicalItemsModule.getTiltAngle();
        float spinSpeed = PhysicalItemsModule.getSpinSpeed();
        float chaosStrength = PhysicalItemsModule.getChaosStrength();
        boolean animated = PhysicalItemsModule.shouldAnimateTransforms();
        float uniqueYaw = state.field_53435 * 97.0F;

        switch (mode) {
            case "Tilted":
                matrices.method_46416(0.0F, 0.04F, 0.0F);
                // Tilt is clamped to at least 10 degrees, so a configured tilt of 0 still leans
                // the item by 10.
                matrices.method_22907(class_7833.field_40714.rotationDegrees(Math.max(10.0F, tilt)));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(uniqueYaw));
                if (animated) {
                    matrices.method_22907(class_7833.field_40718.rotationDegrees((age * Math.max(4.0F, spinSpeed * 0.8F)) % 360.0F));
                }
                break;
            case "Beyblade":
                matrices.method_46416(0.0F, 0.02F, 0.0F);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
                // The animated spin rate is at least 24 per age unit; spinSpeed 10 gives max(24,
                // 32.5) = 32.5. Without animation the fixed uniqueYaw is used. Either value is
                // wrapped below 360.
                float bladeSpin = animated ? age * Math.max(24.0F, spinSpeed * 3.25F) : uniqueYaw;
                matrices.method_22907(class_7833.field_40718.rotationDegrees(bladeSpin % 360.0F));
                break;
            case "Chaos":
                // The base tilt is tilt minus 35 but at least 15, so tilt 60 gives 25. A sine
                // wobble is added on top, with amplitude 0.3 * chaosStrength and phase shifted by
                // uniqueYaw.
                float chaosTilt = Math.max(15.0F, tilt - 35.0F)
                        + (float) Math.sin(age * 0.27F + uniqueYaw) * (chaosStrength * 0.3F);
                matrices.method_46416(0.0F, 0.04F + (float) Math.sin(age * 0.22F) * 0.03F, 0.0F);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(chaosTilt));
                matrices.method_22907(class_7833.field_40716.rotationDegrees((animated ? age * (spinSpeed * 1.7F) : 0.0F) + uniqueYaw));
                matrices.method_22907(class_7833.field_40718.rotationDegrees((animated ? age * (spinSpeed * 3.4F) : 0.0F) + chaosStrength + uniqueYaw * 0.7F));
                break;
            default:
                matrices.method_46416(0.0F, 0.02F, 0.0F);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
                // field_53435 * 90 sets the resting angle. When animated, age * 2 is added,
                // turning the item two degrees per age unit from that angle.
                float flatSpin = animated ? age * 2.0F + state.field_53435 * 90.0F : state.field_53435 * 90.0F;
                matrices.method_22907(class_7833.field_40718.rotationDegrees(flatSpin));
                break;
        }
    }

    /**
     * baseYaw = age * spinSpeed drives every mode through per-axis multipliers, and uniqueTwist
     * offsets items from one another. For example, age 20 and spinSpeed 5 give baseYaw 100, so
     * Beyblade rotates by 300 and by 140 + uniqueTwist, each wrapped below 360.
     */
    private void applyAirStyle(class_10039 state, class_4587 matrices, float age) {
        String mode = PhysicalItemsModule.getAirMode();
        float spinSpeed = PhysicalItemsModule.getSpinSpeed();
        float chaosStrength = PhysicalItemsModule.getChaosStrength();
        float baseYaw = age * spinSpeed;
        float uniqueTwist = state.field_53435 * 77.0F;

        switch (mode) {
            case "Beyblade":
                matrices.method_22907(class_7833.field_40716.rotationDegrees((baseYaw * 3.0F) % 360.0F));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(((baseYaw * 1.4F) + uniqueTwist) % 360.0F));
                break;
            case "Flip":
                matrices.method_22907(class_7833.field_40714.rotationDegrees(((baseYaw * 2.2F) + uniqueTwist) % 360.0F));
                matrices.method_22907(class_7833.field_40716.rotationDegrees((baseYaw * 0.9F) % 360.0F));
                break;
            case "Chaos":
                matrices.method_22907(class_7833.field_40714.rotationDegrees(((baseYaw * 1.8F) + chaosStrength + uniqueTwist) % 360.0F));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(((baseYaw * 2.7F) + (uniqueTwist * 0.5F)) % 360.0F));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(((baseYaw * 3.4F) + (chaosStrength * 1.5F)) % 360.0F));
                break;
            default:
                matrices.method_22907(class_7833.field_40716.rotationDegrees(baseYaw % 360.0F));
                break;
        }
    }
}
