package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.elbelix.ColorUtil;
import com.elbelix.ThemePreset;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.Category;
import com.module.Module;
import com.module.ModuleManager;
import com.module.social.ChatMentionAlertModule;
import com.module.social.TimedChatModule;
import com.module.visual.FakeCoordsModule;
import com.module.visual.NoFogModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// The menu at 960x540: panel rows are 14 high from y = 54; Visuals at x 12, Utility at x 174 (five columns, every panel
// fits); the settings panel at x 728, y 30, its rows 22 high from y 54 (the keybind row first).
class ClickGuiScreenTest extends GameTest {
    /**
     * The game is shared by the whole class, so a screen left open by one test would catch the
     * next test's input.
     */
    @BeforeEach
    void closeScreen() {
        game.client.method_1507(null);
    }

    static JsonObject saved(Module module) {
        return JsonParser.parseString(read(config("modules.json"))).getAsJsonObject().getAsJsonObject(module.getId());
    }

    // Right Shift opens the menu over the theme's background, every module in its category panel (in a window
    // half as big, the wheel scrolls to the lowest panels); Esc or Right Shift closes it
    @Test
    void rightShiftOpensTheMenuWithEveryModule() {
        assertEquals("screen: ClickGuiScreen", run("key RIGHT_SHIFT"));
        // Frames are drawn at twice the GUI size: pixel 1760,480 is GUI 880,240, so the gradient
        // is taken at row 240 of 0..539.
        assertEquals(ColorUtil.lerpColor(ThemePreset.GOLD.backgroundTop, ThemePreset.GOLD.backgroundBottom, 240 / 539f),
            game.frame().getRGB(1760, 480));
        // Snapshot of the full-size frame's text, taken before the smaller frames below are drawn.
        List<String> drawn = new ArrayList<>(game.lastContext.drawnText);
        // At 480x270 the lowest panels are off screen until the wheel scrolls down at 240,150.
        game.client.field_1755.method_25423(game.client, 480, 270);
        game.frame();
        assertFalse(game.lastContext.drawnText.contains("Nametag"));
        run("scroll 240 150 -10");
        game.frame();
        assertTrue(game.lastContext.drawnText.contains("Nametag"));
        // Each panel must draw its name, its module count, then the names in getGroup order, as
        // one unbroken run.
        for (Category category : Category.values()) {
            List<String> panel = new ArrayList<>(List.of(category.toString()));
            List<Module> modules = ModuleManager.get().getGroup(category);
            panel.add(String.valueOf(modules.size()));
            modules.forEach(module -> panel.add(module.getName()));
            assertNotEquals(-1, Collections.indexOfSubList(drawn, panel), category.toString());
        }
        assertEquals("screen: none", run("key ESCAPE"));
        run("key RIGHT_SHIFT");
        assertEquals("screen: none", run("key RIGHT_SHIFT"));
    }

    // a left click on a row toggles the module, and modules.json records it
    @Test
    void leftClickOnARowTogglesTheModule() {
        FakeCoordsModule module = module(FakeCoordsModule.class);
        boolean before = module.isActive();
        run("key RIGHT_SHIFT");
        // Row (173 - 54) / 14 = 8 of the Visuals panel, its ninth row.
        run("click 80 173");
        assertNotEquals(before, module.isActive());
        assertEquals(!before, saved(module).get("active").getAsBoolean());
    }

    // a right click opens the settings: a bool flips, an int steps +-1 and follows its slider, a mode cycles,
    // a string is typed; each is saved; the panel drags by its header and Info shows the description (a click below it
    // changes the setting drawn there)
    @Test
    void rightClickOpensTheSettingsAndEachKindChanges() {
        ChatMentionAlertModule mention = module(ChatMentionAlertModule.class);
        boolean sound = mention.settings.get(0).getValue().equals(true);
        run("key RIGHT_SHIFT");
        // A right click (button 1) on the third Utility row. Settings rows are 22 high, so y 81 is
        // the first setting after the keybind row, y 103 the second and y 147 the fourth.
        run("click 200 89 1");
        run("click 740 81");
        run("click 740 103");
        // A left click steps the int up by one, to 71; the right click below steps it back to 70.
        assertEquals(71, mention.settings.get(1).getValue());
        run("click 740 103 1");
        assertEquals(70, mention.settings.get(1).getValue());
        // Dragging past the slider's right end sets its maximum, 100.
        run("drag 880 112 950 112");
        run("click 740 147");
        JsonObject settings = saved(mention).getAsJsonObject("settings");
        assertEquals(!sound, settings.get("Play Sound").getAsBoolean());
        assertEquals(100, settings.get("Volume").getAsInt());
        assertEquals("Red", settings.get("Color").getAsString());

        run("click 200 103 1");
        // The header drag moves the settings panel 580 left, from x 728 to 148, so x 160 falls
        // inside it and y 125 is its third setting.
        run("drag 780 35 200 35");
        run("click 160 125");
        run("type hi!");
        // Backspace removes the last typed character, leaving hi.
        run("key BACKSPACE");
        assertEquals("hi", module(TimedChatModule.class).settings.get(2).getValue());
        assertEquals("hi", saved(module(TimedChatModule.class)).getAsJsonObject("settings").get("Message").getAsString());
        run("click 330 39");
        game.frame();
        assertTrue(game.lastContext.drawnText.stream().anyMatch(line -> line.startsWith("Automatically sends chat")));
        // With the Info text shown the rows sit lower, so the same point now steps the first
        // setting to 31, while the second stays Seconds.
        run("click 160 125");
        assertEquals(31, module(TimedChatModule.class).settings.get(0).getValue());
        assertEquals("Seconds", module(TimedChatModule.class).settings.get(1).getValue());
    }

    // a key bound in the settings toggles the module once per press in game, not while a screen is open;
    // Backspace and a right click clear the bind, the first mouse button pressed binds
    @Test
    void aBoundKeyTogglesTheModuleOncePerPress() {
        NoFogModule module = module(NoFogModule.class);
        run("key RIGHT_SHIFT");
        // Right click on row (201 - 54) / 14 = 10 of Visuals; in its settings, y 65 is the keybind
        // row.
        run("click 80 201 1");
        run("click 740 65");
        run("key N");
        // GLFW key N is code 78.
        assertEquals(78, saved(module).get("bindCode").getAsInt());
        run("key ESCAPE");
        boolean before = module.isActive();
        // Holding the key over three ticks must toggle only once, on the press.
        game.key(GLFW.GLFW_KEY_N, true);
        run("tick 3");
        game.key(GLFW.GLFW_KEY_N, false);
        run("tick");
        assertNotEquals(before, module.isActive());
        run("key N");
        assertEquals(before, module.isActive());
        // While the menu is open, the bound key must not toggle the module.
        run("key RIGHT_SHIFT");
        run("key N");
        assertEquals(before, module.isActive());

        run("click 80 201 1");
        run("click 740 65");
        run("key BACKSPACE");
        assertEquals("None", module.getKeybind().toString());
        run("click 740 65");
        // Mouse button index 3 is shown as Mouse 4 and saved with bindType mouse.
        run("click 20 260 3");
        assertEquals("mouse", saved(module).get("bindType").getAsString());
        assertEquals("Mouse 4", module.getKeybind().toString());
        // A right click on the keybind row clears the bind again.
        run("click 740 65 1");
        assertEquals("none", saved(module).get("bindType").getAsString());
    }
}
