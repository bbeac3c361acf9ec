package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsator.HudManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.ModuleManager;
import com.module.basic.InfoHudModule;
import com.module.basic.ZoomModule;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The game is booted once for this class, so these checks see the state right after start, before
 * any test changes it.
 */
class StartTest extends GameTest {
    // the entrypoints register the key bindings, create every module, load the theme and HUD positions
    @Test
    void startCreatesEveryModuleAndTheHudElements() {
        assertNotNull(Astor.INSTANCE);
        // Pins the registry: 34 modules and 5 HUD elements, so adding or removing one must change
        // these counts.
        assertEquals(34, ModuleManager.get().getAll().size());
        assertEquals(5, HudManager.get().getModules().size());
        // Default binds with no modifiers (0): Right Shift opens the menu, Right Alt the HUD
        // editor.
        assertTrue(Astor.matchesOpenGuiKey(GLFW.GLFW_KEY_RIGHT_SHIFT, 0));
        assertTrue(Astor.matchesOpenHudEditorKey(GLFW.GLFW_KEY_RIGHT_ALT, 0));
    }

    static JsonObject saved(String file, String id) {
        return JsonParser.parseString(read(config(file))).getAsJsonObject().getAsJsonObject(id);
    }

    // quitting saves modules.json and astor_hud.json; a fresh start restores them: there the restored
    // bind Z turns Zoom on, and the moved Info HUD keeps its place when the HUD editor saves after a drag of Keystrokes
    @Test
    void quitSavesAndAFreshStartRestores() {
        // GLFW letter key codes equal their ASCII codes, so Z is saved as bindCode 90.
        module(ZoomModule.class).getKeybind().setKey(GLFW.GLFW_KEY_Z);
        module(InfoHudModule.class).setPosition(200, 100);
        game.stop();
        assertEquals(90, saved("modules.json", "zoom").get("bindCode").getAsInt());
        assertEquals(200, saved("astor_hud.json", "hud.info").get("x").getAsInt());
        // In the new JVM, Z toggles Zoom through the restored bind. The drag moves Keystrokes by
        // 100 in x, from 8 to 108, and Esc saves the editor.
        restart("key Z", "key RIGHT_ALT", "frame " + gameDir.resolve("hud.png"), "drag 12 92 112 192", "key ESCAPE");
        assertTrue(saved("modules.json", "zoom").get("active").getAsBoolean());
        assertEquals(108, saved("astor_hud.json", "hud.keystrokes").get("x").getAsInt());
        assertEquals(200, saved("astor_hud.json", "hud.info").get("x").getAsInt());
    }
}
