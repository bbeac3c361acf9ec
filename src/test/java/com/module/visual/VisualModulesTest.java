/*
 * Checks the visual modules by calling their mixin handlers directly with hand-built callbacks,
 * matrix stacks and render states. The tests then read the changed lists, matrices, flags or
 * cancellation. Small helpers build the callbacks and read the top matrix of a stack. The nested
 * Fog and State types give the fog and item-render handlers objects to work on, and the motion
 * blur test also renders frames through the test game.
 */
package com.module.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.cyvirio.ItemEntityRenderStateExt;
import com.teltaria.client.BackgroundRendererMixin;
import com.teltaria.client.CameraMixin;
import com.teltaria.client.DebugHudMixin;
import com.teltaria.client.FogRendererMixin;
import com.teltaria.client.GameRendererMixin;
import com.teltaria.client.HeldItemRendererMixin;
import com.teltaria.client.InGameHudMixin;
import com.teltaria.client.InGameOverlayRendererMixin;
import com.teltaria.client.ItemEntityRenderStateMixin;
import com.teltaria.client.ItemEntityRendererMixin;
import com.teltaria.client.PlayerEntityRendererMixin;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10039;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.client.render.fog.FogRenderer;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class VisualModulesTest extends GameTest {
    // the F3 XYZ/Block/Chunk lines show far-off coordinates, other lines stay
    @Test
    void fakeCoordinatesReplaceTheDebugLines() {
        enable(FakeCoordsModule.class);
        // This is an ArrayList because the handler rewrites the lines in place, through the
        // callback's return value.
        List<String> lines = new ArrayList<>(List.of("XYZ: 0.500 / 64.00000 / 0.500", "Block: 0 64 0", "Chunk: 0 0 0 in 0 4 0", "Facing: north"));
        handler(new DebugHudMixin(), "astor$fakeCoords", new CallbackInfoReturnable<>("method_1835", false, lines));
        // Worked numbers: x and z become 10000000000, and the chunk numbers become 10000000000 /
        // 16 = 625000000. The first chunk triple stays 0 0 0.
        assertEquals(List.of("XYZ: 10000000000.000 / 64.00000 / 10000000000.000", "Block: 10000000000 64 10000000000",
            "Chunk: 0 0 0 in 625000000 4 625000000", "Facing: north"), lines);
    }

    // the fire overlay is lowered and squashed to 30 %, a held shield (and only a shield) moved down
    @Test
    void lowFireAndShieldMoveTheOverlays() {
        enable(LowFireShieldModule.class);
        class_4587 fire = new class_4587();
        handler(new InGameOverlayRendererMixin(), "astor$lowFire", fire, null, ci());
        // m11 is the y scale, 0.3, and m31 is the y translation, −0.35.
        assertEquals(0.3f, matrix(fire).m11(), 1e-6f);
        assertEquals(-0.35f, matrix(fire).m31(), 1e-6f);
        // A class_1819 item gets a y translation of 0.12, and a plain class_1792 gets none.
        assertEquals(0.12f, matrix(held(new class_1819())).m31(), 1e-6f);
        assertEquals(0f, matrix(held(new class_1792())).m31());
    }

    // the fog renderer's fogEnabled goes off with the module and back on without it; old-style fog becomes DUMMY
    @Test
    void noFogSwitchesTheFogRendererOff() {
        NoFogModule noFog = enable(NoFogModule.class);
        // The handler copies the module state into the static fogEnabled flag, so it has to run
        // again after each toggle.
        handler(new FogRendererMixin(), "astor$syncNoFogState", new CallbackInfoReturnable<>("method_3211", false));
        assertFalse(FogRenderer.fogEnabled);
        CallbackInfoReturnable<Object> fog = new CallbackInfoReturnable<>("applyFog", true, new Fog());
        handler(new BackgroundRendererMixin(), "astor$adjustFog", fog);
        // The fog object is replaced by the Fog.DUMMY constant, which is checked by identity.
        assertSame(Fog.DUMMY, fog.getReturnValue());
        noFog.toggle();
        handler(new FogRendererMixin(), "astor$syncNoFogState", new CallbackInfoReturnable<>("method_3211", false));
        assertTrue(FogRenderer.fogEnabled);
    }

    // third person; the mouse turns the camera (the player's own turn is cancelled); first person again when off
    @Test
    void freeCameraTurnsTheCameraOnly() throws Exception {
        game.player.yaw = 10;
        game.player.pitch = 0;
        PerspectiveViewModule freeCamera = enable(PerspectiveViewModule.class);
        assertEquals(class_5498.field_26665, game.client.field_1690.method_31044());
        // what EntityLookMixin's handler runs with this = the player (its cast of this needs weaving)
        assertTrue(PerspectiveViewModule.captureLook(game.player, 200, 100));
        float[] rotation = new float[2];
        // Overrides the rotation setter to record the yaw and pitch it receives.
        CameraMixin camera = new CameraMixin() {
            @Override
            protected void method_19325(float yaw, float pitch) {
                rotation[0] = yaw;
                rotation[1] = pitch;
            }
        };
        // The handler is not public, so it is fetched and invoked by reflection.
        Method update = CameraMixin.class.getDeclaredMethod("astor$perspectiveRotation", class_4184.class, float.class, float.class);
        update.setAccessible(true);
        update.invoke(camera, game.camera, 10f, 0f);
        // Worked numbers: the deltas add 30 and 15 degrees, 0.15 per unit, so yaw 10 becomes 40
        // and pitch 0 becomes 15.
        assertEquals(40f, rotation[0], 1e-4f);
        assertEquals(15f, rotation[1], 1e-4f);
        freeCamera.toggle();
        assertEquals(class_5498.field_26664, game.client.field_1690.method_31044());
    }

    // an item on the ground is laid flat, one in the air spins about the vertical axis
    @Test
    void physicalItemsLieFlatAndSpin() {
        enable(PhysicalItemsModule.class);
        ItemEntityRendererMixin renderer = new ItemEntityRendererMixin();
        State state = new State();
        class_1542 item = new class_1542();
        // The capture handler stores the entity's ground flag in the state, and the physics
        // handler then reads it from there.
        handler(renderer, "astor$captureGroundState", item, state, 0f, ci());
        // m12 = 1 is the laid-flat turn.
        assertEquals(1f, physics(renderer, state).m12(), 1e-5f);
        item.onGround = false;
        // With the item in the air and field_53328 at 5, the matrix gets m02 = −1, a turn about
        // the vertical axis.
        state.field_53328 = 5;
        handler(renderer, "astor$captureGroundState", item, state, 0f, ci());
        assertEquals(-1f, physics(renderer, state).m02(), 1e-5f);
    }

    // portal, nausea and vignette overlays cancelled; the Nausea setting keeps that one
    @Test
    void overlayCleanersCancelTheOverlays() {
        enable(PortalOverlayCleanerModule.class);
        enable(VignetteCleanerModule.class);
        // The vignette handler takes the player as its argument, and the other two take 1f. All
        // three must be cancelled.
        assertTrue(cancels("astor$hidePortal", 1f) && cancels("astor$hideNausea", 1f) && cancels("astor$hideVignette", game.player));
        set(module(PortalOverlayCleanerModule.class), "Nausea", false);
        // With the Nausea setting off, that overlay is drawn again.
        assertFalse(cancels("astor$hideNausea", 1f));
    }

    // with the camera turning, the next frame shows the previous one (the open menu) blended over the ground
    @Test
    void motionBlurBlendsThePreviousFrameIn() {
        set(enable(VisualMotionBlurModule.class), "Pause on Screens", false);
        game.client.fps = 144;
        run("key RIGHT_SHIFT");
        blurredFrame();
        blurredFrame();
        run("key ESCAPE");
        // This frame is the image as it was before blurring. The blur handler then writes into the
        // client's framebuffer image.
        BufferedImage frame = blurredFrame();
        assertEquals(0xFF5C8A3A, frame.getRGB(10, 1000));
        // After blending, that pixel of the framebuffer differs from the plain render.
        assertNotEquals(0xFF5C8A3A, game.client.method_1522().method_30277().image().getRGB(10, 1000));
    }

    /**
     * Turns the player 45 degrees, renders a frame and runs the blur handler. It returns the
     * render as it was before the blur handler ran.
     */
    private static BufferedImage blurredFrame() {
        game.player.yaw += 45;
        BufferedImage frame = game.frame();
        handler(new GameRendererMixin(), "astor$motionBlur", game.tickCounter, true, ci());
        return frame;
    }

    /**
     * Builds a cancellable callback, so that handlers which cancel can be detected.
     */
    private static CallbackInfo ci() {
        return new CallbackInfo("handler", true);
    }

    /**
     * Runs a HUD handler with no draw context and reports whether it cancelled.
     */
    private static boolean cancels(String name, Object arg) {
        CallbackInfo ci = ci();
        handler(new InGameHudMixin(), name, null, arg, ci);
        return ci.isCancelled();
    }

    /**
     * Returns the position matrix of the stack's top entry.
     */
    private static Matrix4f matrix(class_4587 matrices) {
        return matrices.method_23760().method_23761();
    }

    /**
     * Runs the shield offset handler for a one-item stack with hand value field_5808, and returns
     * the stack the handler moved.
     */
    private static class_4587 held(class_1792 item) {
        class_4587 matrices = new class_4587();
        handler(new HeldItemRendererMixin(), "astor$shieldOffset", game.player, 1f, 0f, class_1268.field_5808, 0f,
            new class_1799(item, 1), 0f, matrices, null, 0, ci());
        return matrices;
    }

    /**
     * Runs the physics handler with a fresh matrix stack and returns the matrix it leaves.
     */
    private static Matrix4f physics(ItemEntityRendererMixin renderer, class_10039 state) {
        class_4587 matrices = new class_4587();
        handler(renderer, "astor$applyItemPhysics", state, matrices, null, 0, ci());
        return matrix(matrices);
    }

    /**
     * A plain object that is returned through the fog callback. DUMMY is the replacement instance
     * the test checks by identity.
     */
    public static class Fog {
        public static final Fog DUMMY = new Fog();
    }

    /** The render state with ItemEntityRenderStateMixin merged in, as Mixin weaves it. */
    static class State extends class_10039 implements ItemEntityRenderStateExt {
        /**
         * Holds the ground flag, and both interface methods forward to it.
         */
        private final ItemEntityRenderStateMixin mixin = new ItemEntityRenderStateMixin();

        @Override
        public void astor$setOnGround(boolean onGround) {
            mixin.astor$setOnGround(onGround);
        }

        @Override
        public boolean astor$isOnGround() {
            return mixin.astor$isOnGround();
        }
    }
}
