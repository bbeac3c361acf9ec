/*
 * Blends recent frames into the view in proportion to how fast the camera turns and moves. A
 * static hook, renderMotionBlur, reads the registered instance each frame and clears
 * MotionBlurRenderer history instead of drawing when the module is inactive, a screen is open or
 * FPS is below the limit. Otherwise it turns the change in yaw, pitch and position since the
 * previous frame into a blur strength, smooths it across frames, and asks MotionBlurRenderer to
 * draw with it and whether to capture the frame. Per-frame tracking lives in the instance and
 * resetTracking wipes it whenever blurring stops.
 */
package com.module.visual;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.util.MotionBlurRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public class VisualMotionBlurModule extends com.module.Module {

    /**
     * Set by the constructor so the static render hook can reach the module; while it is null the
     * hook only clears history.
     */
    private static VisualMotionBlurModule INSTANCE;

    private final IntSetting strength = new IntSetting("Strength", 24, 5, 70);
    private final IntSetting threshold = new IntSetting("Threshold", 9, 1, 30);
    private final IntSetting sampleInterval = new IntSetting("Sample Interval", 2, 1, 4);
    private final BooleanSetting fpsGuard = new BooleanSetting("FPS Guard", true);
    private final IntSetting fpsThreshold = new IntSetting("FPS Threshold", 75, 30, 240);
    private final BooleanSetting pauseOnScreen = new BooleanSetting("Pause on Screens", true);

    private class_243 lastPos = class_243.field_1353;
    private float lastYaw;
    private float lastPitch;
    /**
     * False until one frame has stored a baseline pose; computeAlpha returns 0 on that frame
     * rather than measuring motion against the zeroed defaults.
     */
    private boolean primed;
    private float smoothedAlpha;
    private int frameCounter;
    /**
     * Counts consecutive frames whose smoothed strength stayed below the idle cutoff.
     */
    private int idleFrames;

    public VisualMotionBlurModule() {
        super("visual_motion_blur",
            "Motion Blur",
            "Applies subtle frame blending during camera turns and movement.",
            Category.VISUALS);
        INSTANCE = this;

        settings.add(strength);
        settings.add(threshold);
        settings.add(sampleInterval);
        settings.add(fpsGuard);
        settings.add(fpsThreshold);
        settings.add(pauseOnScreen);
    }

    @Override
    protected void onDisable() {
        resetTracking();
        MotionBlurRenderer.release();
    }

    public static void renderMotionBlur(float tickDelta) {
        VisualMotionBlurModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1687 == null) {
            MotionBlurRenderer.clearHistory();
            if (module != null) module.resetTracking();
            return;
        }

        if (module.pauseOnScreen.getValue() && module.mc.field_1755 != null) {
            module.resetTracking();
            MotionBlurRenderer.clearHistory();
            return;
        }

        if (module.shouldThrottleForFps()) {
            module.resetTracking();
            MotionBlurRenderer.clearHistory();
            return;
        }

        float alpha = module.computeAlpha(tickDelta);
        // smoothedAlpha carries over between frames, so the strength used for drawing does not
        // follow each frame's raw alpha directly.
        module.smoothedAlpha = class_3532.method_16439(0.35f, module.smoothedAlpha, alpha);
        if (module.smoothedAlpha < 0.0125f) {
            module.idleFrames++;
            // One or two quiet frames keep the history; from the third it is cleared. Idle frames
            // draw nothing and do not advance frameCounter.
            if (module.idleFrames >= 3) {
                MotionBlurRenderer.clearHistory();
            }
            return;
        }

        module.idleFrames = 0;
        module.frameCounter++;
        // Capture when there is nothing to blend with yet, when blur is strong (above 0.18), or on
        // every sampleInterval-th active frame, e.g. frames 2, 4, 6 with interval 2; Math.max
        // keeps the modulo off zero.
        boolean captureFrame = !MotionBlurRenderer.hasHistory()
            || module.smoothedAlpha > 0.18f
            || (module.frameCounter % Math.max(1, module.sampleInterval.getValue()) == 0);
        MotionBlurRenderer.render(module.smoothedAlpha, captureFrame);
    }

    private boolean shouldThrottleForFps() {
        if (!fpsGuard.getValue()) return false;
        int fps = mc.method_47599();
        // A reading of 0 never throttles; with the default limit of 75, 60 FPS throttles and 90
        // does not.
        return fps > 0 && fps < fpsThreshold.getValue();
    }

    private float computeAlpha(float tickDelta) {
        class_1297 camera = mc.method_1560();
        if (camera == null) {
            resetTracking();
            return 0.0f;
        }

        // When PerspectiveViewModule overrides the camera, its angles are used so the blur follows
        // the view actually shown.
        float yaw = PerspectiveViewModule.shouldOverrideCamera()
            ? PerspectiveViewModule.getCameraYaw(camera.method_36454())
            : camera.method_36454();
        float pitch = PerspectiveViewModule.shouldOverrideCamera()
            ? PerspectiveViewModule.getCameraPitch(camera.method_36455())
            : camera.method_36455();
        class_243 pos = camera.method_31166(tickDelta);

        if (!primed) {
            primed = true;
            lastYaw = yaw;
            lastPitch = pitch;
            lastPos = pos;
            return 0.0f;
        }

        float yawDelta = Math.abs(class_3532.method_15393(yaw - lastYaw));
        float pitchDelta = Math.abs(pitch - lastPitch);
        double movement = pos.method_1022(lastPos) * 16.0;
        // Pitch counts at 0.65 weight and the position term is scaled by 16 before all three are
        // summed into one score.
        float motionScore = yawDelta + (pitchDelta * 0.65f) + (float) movement;

        lastYaw = yaw;
        lastPitch = pitch;
        lastPos = pos;

        // The first 35% of the threshold is a dead zone and the remainder spreads over the full
        // threshold: with threshold 9, a score up to 3.15 gives 0 and a score of 12 gives (12 −
        // 3.15) / 9 ≈ 0.98. With strength 24 the result is 0.98 × 0.24 × 0.58 ≈ 0.137.
        float normalized = (motionScore - (threshold.getValue() * 0.35f)) / Math.max(1.0f, threshold.getValue());
        normalized = class_3532.method_15363(normalized, 0.0f, 1.0f);
        return normalized * (strength.getValue() / 100.0f) * 0.58f;
    }

    /**
     * Clearing primed and smoothedAlpha makes the next active frame start from zero blur and a
     * fresh baseline.
     */
    private void resetTracking() {
        primed = false;
        lastPos = class_243.field_1353;
        lastYaw = 0.0f;
        lastPitch = 0.0f;
        smoothedAlpha = 0.0f;
        frameCounter = 0;
        idleFrames = 0;
    }
}
