package com.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.elbelix.ColorUtil;
import com.elbelix.ThemePreset;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

// The theme panel is 280x407 (280x497 with Dynamic RGB), centred on the 960x540 screen: x 340..620, y 66..473 (21..518).
// Its controls span x 350..610: the preset rows start at y 94 (49), 26 apart; the background style rows at y 268
// (223), 23 apart; Upload, Reset and Back at y 453..469 (x 350, 436, 532); with Dynamic RGB the Red, Green and Blue
// sliders' tracks (x 470..610) at y 436, 460 and 484.
class ThemeScreenTest extends GameTest {
    static JsonObject theme() {
        return JsonParser.parseString(read(config("theme.json"))).getAsJsonObject();
    }

    // The frame's background at GUI 5,520, left of the panel.
    static int background(String frame) throws IOException {
        // Frames are at twice the GUI size, so pixel 10,1040 is GUI 5,520.
        return ImageIO.read(gameDir.resolve(frame).toFile()).getRGB(10, 1040);
    }

    // from the menu's Theme button, a preset, a background style and the RGB sliders change the frame;
    // closing writes theme.json
    @Test
    void presetsStylesAndRgbSlidersChangeTheFrameAndThemeJson() {
        game.client.method_1507(null);
        run("key RIGHT_SHIFT");
        assertEquals("screen: ThemeScreen", run("click 922 13"));
        run("click 480 234"); // Dynamic RGB; then its Green and Blue sliders to 255: a steady white accent
        // The drags end past the track's right end at 610, so both sliders reach 255. The panel is
        // the taller one now, hence y 462 and 486.
        run("drag 540 462 640 462");
        run("drag 540 486 640 486");
        int gray = ColorUtil.darken(0xFFFFFFFF, 0.35f);
        // The gradient runs from black to white darkened by 0.35, taken at row 520 of 0..539.
        assertEquals(ColorUtil.lerpColor(0xFF000000, gray, 520 / 539f), game.frame().getRGB(10, 1040));
        // With Dynamic RGB the preset rows start at 49, so y 137 is the fourth row, (137 - 49) /
        // 26 = 3. y 277 is the third style row from 223.
        run("click 480 137"); // Sandstone, then Flat
        run("click 480 277");
        ThemePreset sand = ThemePreset.SANDSTONE;
        // At this pixel Flat gives one mix, 0.35 of the way from top to bottom, not the gradient's
        // 520/539.
        assertEquals(ColorUtil.lerpColor(sand.backgroundTop, sand.backgroundBottom, 0.35f), game.frame().getRGB(10, 1040));
        // Esc goes back to the menu the Theme button came from, and that close writes theme.json.
        assertEquals("screen: ClickGuiScreen", run("key ESCAPE"));
        JsonObject theme = theme();
        assertEquals("sandstone", theme.get("themeId").getAsString());
        assertEquals("flat", theme.get("backgroundStyleId").getAsString());
        assertEquals(255, theme.get("rgbB").getAsInt());

        // At GUI scale 4 (a 480x270 screen) the panel shrinks to 152x200 at 164,35: Graphite's row at y 62, Back at 269,228
        game.client.method_22683().method_15997(4.0);
        game.client.method_1507(new ThemeScreen(game.client.field_1755));
        run("click 240 67");
        assertEquals("screen: ClickGuiScreen", run("click 290 232"));
        // Scale 2 is restored because the game is shared by every test in the class.
        game.client.method_22683().method_15997(2.0);
        assertEquals("graphite", theme().get("themeId").getAsString());
    }

    // Upload takes the image the native file dialog (here a zenity script) answers, copies it under
    // backgrounds/, names it in theme.json and draws it behind the screens, also after a fresh start; Reset drops it
    @Test
    void uploadDrawsTheChosenImageAndResetDropsIt() throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        int[] magenta = new int[16];
        Arrays.fill(magenta, 0xFFFF00FF);
        image.setRGB(0, 0, 4, 4, magenta, 0, 4);
        File png = gameDir.resolve("chosen.png").toFile();
        ImageIO.write(image, "png", png);
        Path bin = Files.createDirectories(gameDir.resolve("bin"));
        Files.writeString(bin.resolve("zenity"),
            "#!/bin/sh\nif [ \"$1\" = --version ]; then echo 3.44.0; else echo " + png + "; fi\n");
        bin.resolve("zenity").toFile().setExecutable(true);
        // Environment variables only reach a new process, so the upload runs in a restarted JVM.
        // Upload starts at x 350, hence the click at 389.
        restart(Map.of("PATH", bin + ":" + System.getenv("PATH"), "DISPLAY", ":0"),
            "key RIGHT_SHIFT", "click 922 13", "click 389 461" /* Upload */, "frame " + gameDir.resolve("upload.png"));
        assertTrue(Files.isRegularFile(config("backgrounds/custom_background.png")));
        assertEquals("backgrounds/custom_background.png", theme().get("customBackgroundPath").getAsString());
        assertEquals(0xFFFF00FF, background("upload.png"));

        // A second fresh start must still draw the image; then Reset, at x 436, drops it and
        // empties the path.
        restart("key RIGHT_SHIFT", "frame " + gameDir.resolve("restarted.png"), "click 922 13", "click 475 461" /* Reset */,
            "frame " + gameDir.resolve("reset.png"));
        assertEquals(0xFFFF00FF, background("restarted.png"));
        assertNotEquals(0xFFFF00FF, background("reset.png"));
        assertEquals("", theme().get("customBackgroundPath").getAsString());
    }
}
