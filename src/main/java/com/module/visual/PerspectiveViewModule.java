/*
 * Keeps its own camera yaw and pitch, which mouse movement updates in place of the player's
 * rotation while the module is active. While it runs, it also forces one of two class_5498 values
 * onto mc.field_1690. onEnable stores the value read from method_31044 so that onDisable can
 * restore it, then seeds the camera angles from the player through syncToPlayer. The static
 * methods read the INSTANCE singleton, so captureLook, shouldOverrideCamera and the two getters
 * can be called by code that holds no reference to the module. A true result from captureLook
 * tells the caller that the mouse delta was consumed.
 */
package com.module.visual;

import com.module.Category;
import com.taltarex.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_3532;
import net.minecraft.class_5498;

@Environment(EnvType.CLIENT)
public class PerspectiveViewModule extends com.module.Module {
    /**
     * Scales raw mouse delta into degrees; a deltaX of 20 turns cameraYaw by 3 degrees.
     */
    private static final float LOOK_SCALE = 0.15F;
    /**
     * Set by the constructor so the static helpers can reach the last constructed module; it is
     * null before then, and every static method then falls back.
     */
    private static PerspectiveViewModule INSTANCE;

    private final BooleanSetting backView = new BooleanSetting("Back Camera", true);

    private class_5498 previousPerspective = class_5498.field_26664;
    private float cameraYaw;
    private float cameraPitch;
    /**
     * False until syncToPlayer has copied the player's angles; while it is false the getters
     * return their fallback arguments.
     */
    private boolean initialized;

    public PerspectiveViewModule() {
        super("perspective_view", "Free Camera", "Rotates the camera freely without turning the character.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(this.backView);
    }

    @Override
    protected void onEnable() {
        this.initialized = false;
        if (this.mc.field_1690 != null) {
            this.previousPerspective = this.mc.field_1690.method_31044();
            this.mc.field_1690.method_31043(this.backView.getValue() ? class_5498.field_26665 : class_5498.field_26666);
        }
        // If no player exists yet, initialized stays false and captureLook seeds the angles on its
        // first call instead.
        this.syncToPlayer();
    }

    @Override
    protected void onDisable() {
        this.initialized = false;
        if (this.mc.field_1690 != null) {
            this.mc.field_1690.method_31043(this.previousPerspective);
        }
    }

    @Override
    public void onTick() {
        if (this.mc.field_1724 == null || this.mc.field_1690 == null) {
            return;
        }

        // Reapplied every tick, so a change made elsewhere or a toggle of Back Camera takes effect
        // within one tick.
        class_5498 expected = this.backView.getValue() ? class_5498.field_26665 : class_5498.field_26666;
        if (this.mc.field_1690.method_31044() != expected) {
            this.mc.field_1690.method_31043(expected);
        }
    }

    private void syncToPlayer() {
        if (this.mc.field_1724 == null) {
            return;
        }

        this.cameraYaw = this.mc.field_1724.method_36454();
        this.cameraPitch = this.mc.field_1724.method_36455();
        this.initialized = true;
    }

    public static boolean captureLook(class_1297 entity, double deltaX, double deltaY) {
        PerspectiveViewModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1724 == null || entity == null) {
            return false;
        }

        // Only deltas for the local player or for the entity from method_1560 are captured; any
        // other entity is left to its normal handling.
        if (entity != module.mc.field_1724 && entity != module.mc.method_1560()) {
            return false;
        }

        if (!module.initialized) {
            module.syncToPlayer();
        }

        module.cameraYaw += (float) deltaX * LOOK_SCALE;
        // Pitch is clamped to -90..90 but yaw is not wrapped: from pitch 0 a deltaY of 700 gives
        // 105, clamped to 90, while yaw can pass 360.
        module.cameraPitch = class_3532.method_15363(module.cameraPitch + (float) deltaY * LOOK_SCALE, -90.0F, 90.0F);
        return true;
    }

    public static boolean shouldOverrideCamera() {
        PerspectiveViewModule module = INSTANCE;
        return module != null && module.isActive() && module.mc.field_1724 != null;
    }

    public static float getCameraYaw(float fallback) {
        PerspectiveViewModule module = INSTANCE;
        // onDisable clears initialized, so once disabled this returns the fallback; it does not
        // itself test isActive, which shouldOverrideCamera does.
        if (module == null || !module.initialized) {
            return fallback;
        }
        return module.cameraYaw;
    }

    public static float getCameraPitch(float fallback) {
        PerspectiveViewModule module = INSTANCE;
        if (module == null || !module.initialized) {
            return fallback;
        }
        return module.cameraPitch;
    }
}
