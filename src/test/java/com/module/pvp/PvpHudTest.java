/*
 * Checks the PvP HUD modules by rendering frames and reading the text and pixels of the last draw
 * context. It also checks the handler that hides the vanilla crosshair. Each test toggles its
 * module off before asserting, so the checks look at frames drawn while the module was on.
 */
package com.module.pvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.teltaria.client.InGameHudMixin;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class PvpHudTest extends GameTest {
    @Test
    void targetHudDescribesTheTargetedEntity() {
        TargetHudModule target = enable(TargetHudModule.class);
        set(target, "Effects", true);
        game.other.armor = 4;
        // One active effect gives the line "Effects: 1", and armour 4 gives "Armor: 4".
        game.other.method_6092(new class_1293(class_1294.field_5925, 200, 0, false, true, true));
        game.frame();
        assertTrue(game.lastContext.drawnText.containsAll(List.of("Zombie", "Health: 14.0 / 20.0", "Armor: 4",
            "Distance: 3.0", "Effects: 1")), game.lastContext.drawnText.toString());
        // This frame has no targeted entity, and its context is the one checked after the toggle.
        // The empty list shows that nothing is drawn without a target. The target is put back
        // before disabling.
        game.client.field_1692 = null;
        game.frame();
        game.client.field_1692 = game.other;
        target.toggle();
        assertEquals(List.of(), game.lastContext.drawnText);
    }

    @Test
    void reachDisplayShowsTheDistanceWhileAttacking() {
        ReachModule reach = enable(ReachModule.class);
        // Pressing button 0 at 240, 135 counts as attacking, and the reach shown is 2.70 m.
        game.mouse(240, 135, 0, true);
        game.frame();
        assertTrue(game.lastContext.drawnText.contains("2.70 m"), game.lastContext.drawnText.toString());
        game.mouse(240, 135, 0, false);
        game.frame();
        reach.toggle();
        // This reads the frame drawn after release, so the reach text must be gone once the button
        // is up.
        assertFalse(game.lastContext.drawnText.contains("2.70 m"));
    }

    @Test
    void crosshairIsDrawnAndTheVanillaOneHidden() {
        CrosshairModule crosshair = enable(CrosshairModule.class);
        BufferedImage frame = game.frame();
        CallbackInfo on = new CallbackInfo("method_1736", true);
        handler(new InGameHudMixin(), "astor$hideVanillaCrosshair", game.lastContext, game.tickCounter, on);
        crosshair.toggle();
        CallbackInfo off = new CallbackInfo("method_1736", true);
        handler(new InGameHudMixin(), "astor$hideVanillaCrosshair", game.lastContext, game.tickCounter, off);
        // The frame rendered while the module was on has white pixels at 960, 540 and at 944, 540.
        assertEquals(0xFFFFFFFF, frame.getRGB(960, 540));
        assertEquals(0xFFFFFFFF, frame.getRGB(944, 540));
        // The vanilla crosshair is cancelled only while the module is on.
        assertTrue(on.isCancelled());
        assertFalse(off.isCancelled());
    }
}
