/*
 * Calls mixin handlers that run with no module enabled. The title-screen handler must draw a fixed
 * list of six lines onto a 960x540 context. The profile handler must answer null. The render-info
 * handler must cancel with "Unavailable" only while RenderSystem.device is null.
 */
package com.teltaria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class AlwaysOnMixinsTest extends GameTest {
    @Test
    void titleScreenShowsRecentFixes() {
        class_332 context = new class_332(game.client, new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB));
        handler(new TitleScreenMixin(), "astor$renderRecentFixes", context, 0, 0, 0.0F, new CallbackInfo("method_25394", false));
        assertEquals(List.of("Recent Fixes", "File-based background upload", "Base Hider stone coverage", "Fake F3 coordinates",
            "Time and weather controls", "Inventory preview alignment"), context.drawnText);
    }

    @Test
    void profileFetchIsSkippedAndRenderInfoWaitsForTheDevice() {
        // The anonymous session service and random UUID only fill the handler's parameters.
        assertNull(handler(new MinecraftClientProfileMixin(), "astor$skipProfileFetch", new MinecraftSessionService() { },
            UUID.randomUUID(), true));
        MinecraftClientRenderInfoMixin mixin = new MinecraftClientRenderInfoMixin();
        CallbackInfoReturnable<String> ready = new CallbackInfoReturnable<>("method_68671", true);
        handler(mixin, "astor$skipRenderExtensionsBeforeDevice", ready);
        GpuDevice device = RenderSystem.device;
        // The device is cleared just for the second call; the first call, made with the device
        // present, must pass through uncancelled.
        RenderSystem.device = null;
        CallbackInfoReturnable<String> early = new CallbackInfoReturnable<>("method_68671", true);
        handler(mixin, "astor$skipRenderExtensionsBeforeDevice", early);
        // The device is restored before any assert, so a failing check cannot leave later tests
        // without it.
        RenderSystem.device = device;
        assertFalse(ready.isCancelled());
        assertTrue(early.isCancelled());
        assertEquals("Unavailable", early.getReturnValue());
    }
}
