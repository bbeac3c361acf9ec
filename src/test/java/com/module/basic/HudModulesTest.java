/*
 * Drives four HUD and movement modules through the test game. Each test enables a module, feeds it
 * input or player state, renders frames and inspects what the last draw context recorded. Modules
 * are toggled off before the assertions, which still read the context of the last rendered frame.
 */
package com.module.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.teltaria.client.MouseMixin;

import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class HudModulesTest extends GameTest {
    @Test
    void infoHudShowsTheChosenLines() {
        InfoHudModule info = enable(InfoHudModule.class);
        set(info, "Direction", true);
        set(info, "Time", true);
        set(info, "Biome", true);
        set(info, "HUD Text", "Hello");
        // Yaw 90 is what gives the "Direction: West" line. It is set back to 0 once the frame is
        // drawn.
        game.player.yaw = 90;
        game.frame();
        game.player.yaw = 0;
        info.toggle();
        assertTrue(game.lastContext.drawnText.containsAll(List.of("FPS: 60", "Ping: 24ms", "XYZ: 0 64 0",
            "Direction: West", "Time: 12:00", "Biome: plains", "Hello")), game.lastContext.drawnText.toString());
    }

    @Test
    void keystrokesLightsHeldKeysAndCountsClicks() {
        KeystrokesModule keystrokes = enable(KeystrokesModule.class);
        MouseMixin mouse = new MouseMixin();
        // Each pair is button then action. Button 0 is pressed twice and released once, and
        // buttons 1 and 2 are pressed once each. The counts "2" and "1" checked at the end come
        // from these events.
        for (int[] event : new int[][] {{0, 1}, {0, 1}, {0, 0}, {1, 1}, {2, 1}}) {
            handler(mouse, "astor$trackClicks", 0L, event[0], event[1], 0, new CallbackInfo("method_1601", false));
        }
        game.key(GLFW.GLFW_KEY_W, true);
        // The same pixel is sampled with W held and with W released. The test only asserts that
        // the two colours differ.
        int held = game.frame().getRGB(42, 176);
        game.key(GLFW.GLFW_KEY_W, false);
        int released = game.frame().getRGB(42, 176);
        int width = keystrokes.getWidth();
        set(keystrokes, "Size", 3);
        game.frame();
        assertTrue(keystrokes.getWidth() > width, width + " -> " + keystrokes.getWidth());
        keystrokes.toggle();
        assertNotEquals(released, held);
        assertTrue(game.lastContext.drawnText.containsAll(List.of("W", "A", "S", "D", "2", "1")), game.lastContext.drawnText.toString());
    }

    @Test
    void inventoryPreviewDrawsArmourInventoryAndHotbar() {
        InventoryPreviewModule preview = enable(InventoryPreviewModule.class);
        class_1799 helmet = new class_1799(new class_1792(), 1);
        class_1799 main = new class_1799(new class_1792(), 5);
        class_1799 hotbar = new class_1799(new class_1792(), 1);
        game.player.equip(class_1304.field_6169, helmet);
        // Slots 9 and 0 are filled. The expected draw order is the equipped stack, then slot 9,
        // then slot 0, and "5" is the count of the five-item stack.
        game.player.method_31548().method_5447(9, main);
        game.player.method_31548().method_5447(0, hotbar);
        game.frame();
        preview.toggle();
        assertEquals(List.of(helmet, main, hotbar), game.lastContext.drawnItems);
        assertTrue(game.lastContext.drawnText.containsAll(List.of("Inventory", "5")));
    }

    @Test
    void autoSprintSprintsWhileMovingForward() {
        SprintModule sprint = enable(SprintModule.class);
        set(sprint, "Sound Alert", true);
        // Holding W is enough to start sprinting. With Sound Alert on, a sound is played at that
        // moment.
        run("key W");
        assertTrue(game.player.sprinting);
        assertTrue(game.world.playedSounds.contains(class_3417.field_15015.comp_349()));
        game.frame();
        assertTrue(game.lastContext.drawnText.contains("SPRINT: ON"));
        run("tick");
        sprint.toggle();
        assertFalse(game.player.sprinting);
    }
}
