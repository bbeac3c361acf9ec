package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.google.gson.JsonParser;
import com.module.visual.FakeCoordsModule;

import org.junit.jupiter.api.Test;

// Config button at 832..888 x 5..21 in the menu; Copy, Paste, Apply, Refresh, Back at x 280 + 72 i, y 364..380.
class ConfigCodeScreenTest extends GameTest {
    // a code copied, a module changed in the menu, the old code pasted and applied: the state comes back and
    // is saved; garbage shows "Invalid config code." and changes nothing
    @Test
    void appliedCodeBringsTheStateBackAndGarbageIsRefused() {
        FakeCoordsModule module = module(FakeCoordsModule.class);
        boolean before = module.isActive();
        run("key RIGHT_SHIFT");
        assertEquals("screen: ConfigCodeScreen", run("click 860 13"));
        game.frame();
        // Copy at x 310 must leave a code that starts with ASTOR1:. x 600 is Back to the menu.
        run("click 310 372");
        assertTrue(game.client.field_1774.method_1460().startsWith("ASTOR1:"));
        run("click 600 372");
        // Visuals row 8 again, flipping the module after the code was copied.
        run("click 80 173");
        assertNotEquals(before, module.isActive());
        run("click 860 13");
        game.frame();
        // Paste at x 380, then Apply at x 450; applying must both restore the state and write it
        // to modules.json.
        run("click 380 372");
        run("click 450 372");
        assertEquals(before, module.isActive());
        assertEquals(before, JsonParser.parseString(read(config("modules.json"))).getAsJsonObject()
            .getAsJsonObject("fake_coords").get("active").getAsBoolean());
        // Both a string without the prefix and one with the prefix but a bad body are refused, and
        // the module state stays as it was.
        for (String garbage : new String[] {"garbage", "ASTOR1:garbage"}) {
            game.client.field_1774.method_1455(garbage);
            run("click 380 372");
            run("click 450 372");
            game.frame();
            assertTrue(game.lastContext.drawnText.contains("Invalid config code."), garbage);
        }
        assertEquals(before, module.isActive());
    }
}
