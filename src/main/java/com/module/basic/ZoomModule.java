/*
 * Narrows the field of view while active by dividing the incoming FOV, through static hooks called
 * from elsewhere. The divisor comes from runtimeLevel, which is reset to the Zoom Level setting on
 * enable and disable and is changed by the mouse wheel without touching the setting. With Smooth
 * Transition on, animatedFov eases toward the target on each modifyFov call. Enabling saves the
 * method_42454 option value and onDisable writes it back, while Lock Movement holds that option at
 * 0 in onTick.
 */
package com.module.basic;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ZoomModule extends com.module.Module {
    private static ZoomModule INSTANCE;

    private final IntSetting level = new IntSetting("Zoom Level", 28, 2, 140);
    private final IntSetting speed = new IntSetting("Speed", 10, 1, 20);
    private final BooleanSetting smooth = new BooleanSetting("Smooth Transition", true);
    private final BooleanSetting wheelControl = new BooleanSetting("Mouse Wheel", true);
    private final IntSetting wheelStep = new IntSetting("Wheel Step", 3, 1, 8);
    private final BooleanSetting lockEffect = new BooleanSetting("Lock Movement", false);

    /**
     * Null until an enable runs with a non-null field_1690; while null, onDisable and onTick have
     * nothing to restore.
     */
    private Double originalFovScale;
    private int runtimeLevel;
    /**
     * A negative value marks no animation in progress, so the next smooth call starts from the
     * base FOV.
     */
    private float animatedFov = -1.0F;

    public ZoomModule() {
        super("zoom", "Zoom", "Provides smooth, high-range zoom.", Category.VISUALS);
        INSTANCE = this;
        settings.add(level);
        settings.add(speed);
        settings.add(smooth);
        settings.add(wheelControl);
        settings.add(wheelStep);
        settings.add(lockEffect);
    }

    @Override
    protected void onEnable() {
        if (mc.field_1690 != null) {
            originalFovScale = mc.field_1690.method_42454().method_41753();
        }
        runtimeLevel = level.getValue();
        animatedFov = -1.0F;
    }

    @Override
    protected void onDisable() {
        runtimeLevel = level.getValue();
        animatedFov = -1.0F;
        if (mc.field_1690 != null && originalFovScale != null) {
            mc.field_1690.method_42454().method_41748(originalFovScale);
        }
    }

    @Override
    public void onTick() {
        if (mc.field_1690 == null) {
            return;
        }

        if (lockEffect.getValue()) {
            if (mc.field_1690.method_42454().method_41753() != 0.0) {
                mc.field_1690.method_42454().method_41748(0.0);
            }
        } else if (originalFovScale != null && Double.compare(mc.field_1690.method_42454().method_41753(), originalFovScale) != 0) {
            mc.field_1690.method_42454().method_41748(originalFovScale);
        }
    }

    public static boolean handleMouseScroll(double verticalAmount) {
        ZoomModule module = INSTANCE;
        if (module == null || !module.isActive() || !module.wheelControl.getValue() || module.mc.field_1755 != null) {
            return false;
        }

        // A positive amount lowers the level (less zoom) and a negative one raises it; example:
        // level 28 and step 3, one negative scroll gives 31, clamped to the setting's range of 2
        // to 140.
        int direction = verticalAmount > 0.0 ? -1 : verticalAmount < 0.0 ? 1 : 0;
        if (direction == 0) {
            return false;
        }

        module.runtimeLevel = Math.max(module.level.getMin(), Math.min(module.level.getMax(), module.runtimeLevel + direction * module.wheelStep.getValue()));
        // True tells the caller the scroll was consumed; each false return leaves the scroll to
        // other handling.
        return true;
    }

    public static float modifyFov(float originalFov) {
        ZoomModule module = INSTANCE;
        if (module == null || !module.isActive()) {
            // When inactive the FOV is returned unchanged at once, so leaving zoom is not
            // animated.
            return originalFov;
        }
        return module.applyZoom(originalFov);
    }

    private float applyZoom(float originalFov) {
        // With Lock Movement on, the base is read from the method_41808 option rather than from
        // the FOV passed in.
        float baseFov = lockEffect.getValue() && mc.field_1690 != null ? mc.field_1690.method_41808().method_41753() : originalFov;
        float targetFov = computeTargetFov(baseFov);

        if (!smooth.getValue()) {
            // Kept in sync even without smoothing, so enabling Smooth Transition later eases on
            // from the current value.
            animatedFov = targetFov;
            return targetFov;
        }

        if (animatedFov < 0.0F) {
            animatedFov = baseFov;
        }

        // Speed 10 gives 0.08 + 0.5 * 0.38 = 0.27 of the remaining distance per call and Speed 20
        // gives 0.46, so the 0.95 cap is never reached within the setting's range.
        float blend = Math.min(0.95F, 0.08F + speed.getValue() / 20.0F * 0.38F);
        animatedFov += (targetFov - animatedFov) * blend;
        return Math.max(1.5F, animatedFov);
    }

    private float computeTargetFov(float baseFov) {
        // Level 28 gives a divisor of 3.8, so a base FOV of 70 becomes about 18.4; level 140 gives
        // 15, or about 4.7.
        float divisor = 1.0F + runtimeLevel / 10.0F;
        return Math.max(1.5F, baseFov / divisor);
    }
}
