package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.module.basic.ZoomModule;

import org.junit.jupiter.api.Test;

// Editor button at 746..824 x 5..21 in the menu; the editor lists every module in 16-high rows from y 156 (Zoom 8th);
// its text area is at 388..822 x 190..338, Save, Reset, Back at x 380 + 86 i, y 404..420.
class ModuleInfoEditorScreenTest extends GameTest {
    // the Editor button opens the description editor; Save writes module-info.json and the menu's Info panel
    // shows the new text; Reset brings the default back
    @Test
    void savedDescriptionShowsInTheInfoPanel() {
        run("key RIGHT_SHIFT");
        assertEquals("screen: ModuleInfoEditorScreen", run("click 780 13"));
        game.frame();
        // Zoom is the eighth row, 156 + 7 * 16 = 268 to 284. The point 600,260 lies inside the
        // text area.
        run("click 160 275");
        run("click 600 260");
        // The argument starts with a space, so the typed text joins the default after one space.
        run("type  Hold C.");
        game.client.field_1755.method_25423(game.client, 960, 540); // a window resize re-inits the screen
        // The typed text must survive the re-init for Save at x 410 to write it. Back is at x 580
        // and Reset at x 500.
        run("click 410 412");
        assertTrue(read(config("module-info.json")).contains("\"zoom\": \"Provides smooth, high-range zoom. Hold C.\""));
        assertEquals("screen: ClickGuiScreen", run("click 580 412"));
        run("click 80 103 1");
        run("click 920 39");
        game.frame();
        assertTrue(game.lastContext.drawnText.contains("Provides smooth, high-range zoom. Hold C."));
        run("click 780 13");
        game.frame();
        run("click 500 412");
        assertEquals("Provides smooth, high-range zoom.", module(ZoomModule.class).getDescription());
        // Reset removes zoom's entry from module-info.json altogether, not just its text.
        assertFalse(read(config("module-info.json")).contains("zoom"));
    }
}
