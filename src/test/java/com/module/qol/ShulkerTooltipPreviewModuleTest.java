/*
 * Builds a shulker box stack holding five of an item and runs two tooltip handlers in turn. The
 * first turns the stack into tooltip data, and the second turns that data into a drawable
 * component. The component is then drawn into an image. The output must list only the one stack
 * and its count, yet show a filled background under all 27 slots.
 */
package com.module.qol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.GameTest;
import com.teltaria.client.ItemStackTooltipDataMixin;
import com.teltaria.client.TooltipComponentMixin;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2480;
import net.minecraft.class_332;
import net.minecraft.class_5632;
import net.minecraft.class_5684;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ShulkerTooltipPreviewModuleTest extends GameTest {
    @Test
    void shulkerBoxTooltipIsAPanelOf27Slots() throws Exception {
        enable(ShulkerTooltipPreviewModule.class);
        class_1799 diamonds = new class_1799(new class_1792(), 5);
        // The stack is created with ItemStackTooltipDataMixin woven in, so the stack itself can be
        // passed as the receiver when its handler runs.
        class_1799 box = woven(ItemStackTooltipDataMixin.class, class_1799.class, new class_1747(new class_2480("shulker_box")), 1);
        box.method_57379(class_9334.field_49622, new class_9288(List.of(diamonds)));
        CallbackInfoReturnable<Optional<class_5632>> data = new CallbackInfoReturnable<>("method_32347", true);
        handler(box, "astor$shulkerPreviewTooltipData", data);
        CallbackInfoReturnable<class_5684> component = new CallbackInfoReturnable<>("method_32663", true);
        // astor$of is static and not public, so it is called by reflection with no receiver.
        Method of = TooltipComponentMixin.class.getDeclaredMethod("astor$of", class_5632.class, CallbackInfoReturnable.class);
        of.setAccessible(true);
        of.invoke(null, data.getReturnValue().orElseThrow(), component);

        BufferedImage image = new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(game.client, image);
        // The component is drawn at 10, 10 with size 162 by 58. 162 is nine 18-pixel columns.
        component.getReturnValue().method_32666(game.client.field_1772, 10, 10, 162, 58, context);
        assertEquals(List.of(diamonds), context.drawnItems);
        assertEquals(List.of("5"), context.drawnText);
        for (int slot = 0; slot < 27; slot++) {
            // Slot centres are doubled for the image scale. Slot 26 (column 8, row 2) is sampled
            // at (10 + 144 + 8) × 2 = 324, (10 + 36 + 8) × 2 = 108. Only alpha is checked, so
            // empty slots must be drawn too.
            assertNotEquals(0, image.getRGB((10 + slot % 9 * 18 + 8) * 2, (10 + slot / 9 * 18 + 8) * 2) >>> 24);
        }
    }
}
