package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsator.HudManager;
import com.module.ModuleManager;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    // JOBS 1: the entrypoints register the key bindings, create every module, load the theme and HUD positions
    @Test
    void startCreatesEveryModuleAndTheHudElements() {
        assertNotNull(Astor.INSTANCE);
        assertEquals(34, ModuleManager.get().getAll().size());
        assertEquals(5, HudManager.get().getModules().size());
        assertTrue(Astor.matchesOpenGuiKey(344, 0));
        assertTrue(Astor.matchesOpenHudEditorKey(346, 0));
    }

    // JOBS 12: quitting saves modules.json and astor_hud.json; a fresh start reads them back
    @Test
    void quitSavesAndAFreshStartRestores() {
        module(com.module.basic.ZoomModule.class).getKeybind().setKey(90);
        game.stop();
        assertTrue(read(config("modules.json")).contains("\"bindCode\": 90"));
        assertTrue(read(config("astor_hud.json")).contains("hud.info"));
        assertTrue(restart("key Z", "key RIGHT_SHIFT").contains("screen: ClickGuiScreen"));
    }
}
