/*
 * Drives two visual modules by passing Mixin callback objects straight to their handlers, then
 * reading what the handlers left in those objects. Enabling BaseHideModule must make the
 * block-model handler answer class_2246.field_10340's state with the render manager's model for
 * field_22108, and leave field_10124's state unanswered. Enabling CleanWeatherModule must cancel
 * the weather and weather-sound render callbacks, overwrite the lightning flash count and make the
 * woven class_638 report no rain.
 */
package com.module.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.teltaria.client.BlockRenderManagerMixin;
import com.teltaria.client.ClientWorldLightningMixin;
import com.teltaria.client.WorldRendererMixin;
import com.teltaria.client.WorldTimeWeatherOverrideMixin;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class WorldVisualModulesTest extends GameTest {
    @Test
    void baseHiderGivesListedBlocksTheNetheriteModel() {
        enable(BaseHideModule.class);
        assertEquals(game.client.method_1541().method_3349(class_2246.field_22108.method_9564()), model(class_2246.field_10340.method_9564()));
        assertNull(model(class_2246.field_10124.method_9564()));
    }

    private static Object model(class_2680 state) {
        // Cancellable and with no preset return value, so a null result shows the handler set
        // none.
        CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("method_3349", true);
        handler(new BlockRenderManagerMixin(), "astor$replaceBaseBlocks", state, cir);
        return cir.getReturnValue();
    }

    @Test
    void cleanWeatherCancelsWeatherRainAndLightning() {
        enable(CleanWeatherModule.class);
        CallbackInfo render = new CallbackInfo("method_62203", true);
        // The nulls and 0F only fill the handler's other parameters; just the callback is checked.
        handler(new WorldRendererMixin(), "astor$cleanWeather", null, null, 0F, null, render);
        assertTrue(render.isCancelled());
        // Preset to 2, so reading 0 afterwards proves the handler replaced the value.
        CallbackInfoReturnable<Integer> flashes = new CallbackInfoReturnable<>("method_23789", true, 2);
        handler(new ClientWorldLightningMixin(), "astor$suppressLightning", flashes);
        assertEquals(0, flashes.getReturnValue());
        class_638 world = woven(WorldTimeWeatherOverrideMixin.class, class_638.class);
        assertEquals(false, answer(world, "astor$overrideIsRaining"));
        assertEquals(0F, answer(world, "astor$overrideRainGradient", 1F));
        CallbackInfo sound = new CallbackInfo("method_62209", true);
        handler(new WorldRendererMixin(), "astor$cleanWeatherSound", game.camera, sound);
        assertTrue(sound.isCancelled());
    }
}
