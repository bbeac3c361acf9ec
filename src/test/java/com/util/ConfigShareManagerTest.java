/*
 * Runs ConfigShareManager's export and import against the live ModuleManager. The crosshair's
 * first setting (Length) and its keybind are the values that must travel in the code.
 */
package com.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.module.ModuleManager;
import com.module.pvp.CrosshairModule;

import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigShareManagerTest extends GameTest {
    // a config code brings back settings and binds and is saved; garbage is refused and changes nothing
    @Test
    void codeRoundTripsAndInvalidCodesAreRefused() {
        ModuleManager manager = ModuleManager.get();
        CrosshairModule crosshair = module(CrosshairModule.class);
        set(crosshair, "Length", 20);
        crosshair.getKeybind().setKey(GLFW.GLFW_KEY_K);
        String code = ConfigShareManager.exportConfigCode(manager);
        set(crosshair, "Length", 9);
        crosshair.getKeybind().clear();
        assertTrue(ConfigShareManager.importConfigCode(manager, code));
        assertEquals(20, crosshair.settings.get(0).getValue());
        // 75 is GLFW_KEY_K, the key bound before the export.
        assertEquals(75, crosshair.getKeybind().getKey());
        assertTrue(read(config("modules.json")).contains("\"Length\": 20"));

        set(crosshair, "Length", 9);
        // One bad input per way of failing: no prefix, a body that is not URL-safe Base64, valid
        // Base64 of an empty JSON object, and the real code cut in half.
        for (String bad : new String[] {"hello", "ASTOR1:%%%", "ASTOR1:" + Base64.getUrlEncoder().encodeToString("{}".getBytes()),
                code.substring(0, code.length() / 2)}) {
            assertFalse(ConfigShareManager.importConfigCode(manager, bad), bad);
        }
        // The value is still the 9 set before the loop, so no rejected code applied any part of
        // its contents.
        assertEquals(9, crosshair.settings.get(0).getValue());
    }
}
