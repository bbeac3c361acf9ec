package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.basic.InfoHudModule;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Info HUD sits at its default 8,36 (93x62 in the editor) on the 960x540 screen.
class HUDEditorScreenTest extends GameTest {
    @BeforeEach
    void closeScreen() {
        game.client.method_1507(null);
    }

    static JsonObject savedInfoHud() {
        return JsonParser.parseString(read(config("astor_hud.json"))).getAsJsonObject().getAsJsonObject("hud.info");
    }

    // Right Alt opens the HUD editor with every HUD element labelled; Esc closes it and saves
    @Test
    void rightAltOpensTheHudEditorAndEscSaves() throws IOException {
        assertEquals("screen: HUDEditorScreen", run("key RIGHT_ALT"));
        game.frame();
        assertTrue(game.lastContext.drawnText.containsAll(List.of("HUD Editor", "Info HUD [Off]", "Keystrokes [Off]",
            "Inventory Preview [Off]", "Target HUD [Off]", "Exploration Map [Off]")));
        // Deleting the file first means its existence afterwards proves that Esc saved.
        Files.deleteIfExists(config("astor_hud.json"));
        assertEquals("screen: none", run("key ESCAPE"));
        assertTrue(Files.exists(config("astor_hud.json")));
    }

    // dragging an element moves it (kept on the screen) and astor_hud.json records it; a right click or R
    // puts it back
    @Test
    void dragMovesAnElementAndResetsPutItBack() {
        InfoHudModule info = module(InfoHudModule.class);
        run("key RIGHT_ALT");
        game.frame();
        // The press at 12,40 is 4 inside the element at 8,36, so a move of 200,100 puts it at
        // 208,136.
        run("drag 12 40 212 140");
        assertEquals(208, info.getX());
        assertEquals(136, info.getY());
        assertEquals(136, savedInfoHud().get("y").getAsInt());
        // A right click on the moved element puts only that element back, at the default y 36.
        run("click 212 140 1");
        assertEquals(36, savedInfoHud().get("y").getAsInt());
        // Dropping at 950,530 would place it at 946,526; it is kept on screen at 960 - 93 = 867
        // and 540 - 62 = 478.
        run("drag 12 40 950 530");
        assertEquals(960 - 93, info.getX());
        assertEquals(540 - 62, savedInfoHud().get("y").getAsInt());
        // R resets to the default 8,36.
        run("key R");
        assertEquals(8, info.getX());
        assertEquals(36, info.getY());
    }
}
