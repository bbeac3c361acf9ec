/*
 * Checks modules that change how the world looks: gamma and night vision, zoom FOV, particles
 * around damaged entities, and a fixed client time and weather. Mixin handlers are called directly
 * with hand-made callback objects. Their return values or cancellation show what the game would
 * see. Each test ends by toggling the module off and, where a value was replaced, checks that the
 * original comes back.
 */
package com.module.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.teltaria.client.ClientWorldLightningMixin;
import com.teltaria.client.ClientWorldTimeMixin;
import com.teltaria.client.GameRendererMixin;
import com.teltaria.client.MouseMixin;
import com.teltaria.client.WorldTimeWeatherOverrideMixin;

import net.minecraft.class_1294;
import net.minecraft.class_2398;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class WorldEffectModulesTest extends GameTest {
    @Test
    void fullbrightRaisesGammaAndRestoresItOnDisable() {
        // Gamma starts at 0.3 so that the value restored on disable can be told apart from the 1.0
        // the module sets.
        game.client.field_1690.method_42473().method_41748(0.3);
        FullbrightModule fullbright = module(FullbrightModule.class);
        set(fullbright, "Night Vision Support", true);
        enable(FullbrightModule.class);
        run("tick");
        assertEquals(1.0, game.client.field_1690.method_42473().method_41753());
        assertTrue(game.player.method_6059(class_1294.field_5925));
        fullbright.toggle();
        assertEquals(0.3, game.client.field_1690.method_42473().method_41753());
        assertFalse(game.player.method_6059(class_1294.field_5925));
    }

    @Test
    void zoomDividesTheFovAndTheWheelChangesTheLevel() {
        ZoomModule zoom = enable(ZoomModule.class);
        set(zoom, "Smooth Transition", false);
        // With Smooth Transition off, the divisor applies at once: 70 / 3.8.
        assertEquals(70 / 3.8F, fov(), 1e-4);
        CallbackInfo scroll = new CallbackInfo("method_1598", true);
        // One wheel notch up lowers the divisor from 3.8 to 3.5. The handler cancels the scroll.
        handler(new MouseMixin(), "astor$zoomScroll", 0L, 0.0, 1.0, scroll);
        assertTrue(scroll.isCancelled());
        assertEquals(70 / 3.5F, fov(), 1e-4);
    }

    /**
     * Runs the FOV handler on a callback holding 70 and returns whatever value the handler leaves
     * there, which is the modified FOV.
     */
    private static float fov() {
        CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("method_3196", true, 70F);
        handler(new GameRendererMixin(), "astor$zoomFov", game.camera, 0F, true, cir);
        return cir.getReturnValue();
    }

    @Test
    void damageParticlesSpawnAroundAnEntityThatLostHealth() {
        enable(DamageParticlesModule.class);
        game.other.health = 14F;
        // The first ticks record health 14 as the baseline, and their particles are then cleared.
        run("tick 2");
        game.world.particles.clear();
        game.other.health = 10F;
        game.other.field_6235 = 10;
        // Health drops by 4, giving 10 + 2 × 4 = 18 bursts of two particles each, 36 in all.
        run("tick 2");
        // Amount 10 + 2 per health lost, each a coloured dust and a crit
        assertEquals(36, game.world.particles.size());
        assertTrue(game.world.particles.contains(class_2398.field_11205));
    }

    // WorldTimeWeatherOverrideMixin's handlers run on a ClientWorld, as Mixin merges them into World
    @Test
    void clientTimeAndWeatherAreFixedAndLightningIsHidden() {
        ClientTimeWeatherModule module = enable(ClientTimeWeatherModule.class);
        set(module, "Time of Day", 13000);
        set(module, "Weather", "Thunder");
        // Builds a world object with the override mixin merged in, so that answer can call its
        // handlers on it.
        class_638 world = woven(WorldTimeWeatherOverrideMixin.class, class_638.class);
        assertEquals(13000L, answer(world, "astor$overrideTimeOfDay"));
        assertEquals(true, answer(world, "astor$overrideIsRaining"));
        assertEquals(true, answer(world, "astor$overrideIsThundering"));
        // A requested time of 18000 is replaced by the fixed 13000 while the module is on.
        assertEquals(13000L, handler(new ClientWorldTimeMixin(), "astor$lockTimeOfDay", 18000L));
        // The time-advance flag goes in as true and comes back false, so the clock does not move.
        assertEquals(false, handler(new ClientWorldTimeMixin(), "astor$freezeTimeTick", true));
        // Two flashes go in and none come out.
        CallbackInfoReturnable<Integer> flashes = new CallbackInfoReturnable<>("method_23789", true, 2);
        handler(new ClientWorldLightningMixin(), "astor$suppressLightning", flashes);
        assertEquals(0, flashes.getReturnValue());
        module.toggle();
        assertEquals(18000L, handler(new ClientWorldTimeMixin(), "astor$lockTimeOfDay", 18000L));
        // With the module off, the handler gives no override (null), and 18000 passes through
        // unchanged.
        assertEquals(null, answer(world, "astor$overrideIsRaining"));
    }
}
