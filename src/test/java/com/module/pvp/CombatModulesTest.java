/*
 * Checks the world-space PvP overlays and hit sounds in the test game. The camera sits at 0.5,
 * 65.62, 0.5 and the other entity is a zombie 3.0 away. Vertices and labels are read from the
 * world consumers recorded during the last frame, keyed by render layer.
 */
package com.module.pvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.teltaria.client.ClientPlayerInteractionManagerMixin;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3965;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class CombatModulesTest extends GameTest {
    @Test
    void blockOverlayOutlinesTheTargetedBlockAndCancelsTheVanillaOutline() {
        enable(BlockOverlayModule.class);
        // Aims at block 0, 63, 3 so that the overlay has a target.
        game.client.field_1765 = new class_3965(new class_243(0.5, 64, 3.5), new class_2338(0, 63, 3));
        game.frame();
        assertFalse(game.lastVanillaOutline);
        // The stone block's corners, grown by 0.0025, relative to the camera at 0.5, 65.62, 0.5
        List<float[]> outline = game.lastWorldConsumers.vertices.get(class_1921.getDebugLineStrip(2));
        // Worked numbers: 0 − 0.0025 − 0.5 = −0.5025, 63 − 0.0025 − 65.62 = −2.6225, 3 − 0.0025 −
        // 0.5 = 2.4975.
        assertArrayEquals(new float[] {-0.5025F, -2.6225F, 2.4975F}, outline.get(0), 1e-4F);
        // and the same box filled (Hitbox Display may draw in that layer too)
        assertTrue(game.lastWorldConsumers.vertices.get(class_1921.getDebugFilledBox()).stream().anyMatch(v -> Arrays.equals(v, outline.get(0))));
    }

    @Test
    void hitboxDisplayDrawsABoxAroundAMobInRange() {
        set(enable(HitboxModule.class), "Mobs", true);
        game.client.field_1765 = null;
        game.frame();
        // Thickness 2: the Zombie's box and one grown by 0.0025, relative to the camera
        List<float[]> boxes = game.lastWorldConsumers.vertices.get(class_1921.getDebugFilledBox());
        // 16 vertices means 8 for each of the two boxes.
        assertEquals(16, boxes.size());
        assertArrayEquals(new float[] {-0.3F, -1.62F, 2.7F}, boxes.get(0), 1e-4F);
    }

    // the label stands above the zombie, relative to the camera
    @Test
    void nametagLabelsLivingEntitiesButNotThePlayer() {
        enable(NametagModule.class);
        game.frame();
        // The player gets no label, so this is the only one. It holds the name, the health of 14
        // and the 3.0 distance.
        assertEquals(List.of("Zombie | HP 14 | Z 0 | 3.0m"), game.lastWorldConsumers.labels);
        Vector3f at = game.client.field_1772.lastMatrix.getTranslation(new Vector3f());
        assertEquals(0, at.distance(0, 0.78F, 3), 1e-4);
    }

    @Test
    void hitSoundsPlayTheHostilePresetWhenAttacking() {
        enable(HitSoundsModule.class);
        List<?> played = game.client.method_1483().played;
        played.clear();
        // Calls the attack handler directly, with the player hitting the zombie. The first queued
        // sound must be the hostile preset at volume 0.7.
        handler(new ClientPlayerInteractionManagerMixin(), "astor$hitSounds", game.player, game.other, new CallbackInfo("method_2918", false));
        assertEquals(class_3417.field_15224, ((class_1109) played.get(0)).sound());
        assertEquals(0.7F, ((class_1109) played.get(0)).volume());
    }
}
