/*
 * Moves the player across a chunk border and switches dimension, then checks both the map pixels
 * and the per-dimension JSON files the module writes.
 */
package com.module.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.GameTest;

import java.awt.image.BufferedImage;

import net.minecraft.class_2960;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

class ExplorationMapModuleTest extends GameTest {
    // visited chunks are drawn; each server and dimension keeps its own map file, read back on enable
    @Test
    void visitedChunksAreDrawnAndSavedPerDimension() {
        ExplorationMapModule map = enable(ExplorationMapModule.class);
        run("tick");
        game.player.setPos(20.5, 64, 0.5);
        run("tick");
        BufferedImage frame = game.frame();
        // The map's position plus (51, 70), times 2, gives the frame pixel; x + 16 is the pixel
        // compared against it.
        int x = (map.getX() + 51) * 2;
        int y = (map.getY() + 70) * 2;
        assertNotEquals(frame.getRGB(x + 16, y), frame.getRGB(x, y));
        game.world.registryKey = new class_5321<>(class_2960.method_60656("the_nether"));
        run("tick");
        map.toggle();
        // Player x 20.5 lies in chunk x 1 (20 >> 4), stored as 4294967296 = 1 << 32; the nether
        // file lacks chunk 0, which was visited only before the switch.
        assertEquals("{\"v\":1,\"chunks\":[\"0\",\"4294967296\"]}", read(config("maps/singleplayer__minecraft_overworld.json")));
        assertEquals("{\"v\":1,\"chunks\":[\"4294967296\"]}", read(config("maps/singleplayer__minecraft_the_nether.json")));
        game.world.registryKey = new class_5321<>(class_2960.method_60656("overworld"));
        map.toggle();
        int reloaded = game.frame().getRGB(x, y);
        map.toggle();
        assertEquals(frame.getRGB(x, y), reloaded);
    }
}
