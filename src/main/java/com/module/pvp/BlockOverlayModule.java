/*
 * Draws a replacement outline, plus an optional translucent fill, around the block of the current
 * class_3965 hit result during world rendering. onWorldRender takes the block's shape at the hit
 * position, turns it into a world-space box, and picks a fixed or cycling color. It then draws
 * through MinecraftCompat helpers into the context's buffers. shouldCancelVanillaOutline lets the
 * caller suppress the built-in outline whenever the module is active and the hit is a class_3965.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;
import com.util.MinecraftCompat;
import com.util.WorldRenderBridgeContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

@Environment(EnvType.CLIENT)
public class BlockOverlayModule extends com.module.Module {
    private final BooleanSetting rainbow = new BooleanSetting("RGB", true);
    private final BooleanSetting fill = new BooleanSetting("Fill", true);
    private final IntSetting lineWidth = new IntSetting("Line Width", 2, 1, 6);
    private final IntSetting fillAlpha = new IntSetting("Fill Alpha", 40, 0, 120);
    private final IntSetting colorR = new IntSetting("Color R", 0, 0, 255);
    private final IntSetting colorG = new IntSetting("Color G", 220, 0, 255);
    private final IntSetting colorB = new IntSetting("Color B", 255, 0, 255);

    public BlockOverlayModule() {
        super("block_overlay", "Block Overlay", "Draws a custom outline around the targeted block.", Category.VISUALS);
        settings.add(rainbow);
        settings.add(fill);
        settings.add(lineWidth);
        settings.add(fillAlpha);
        settings.add(colorR);
        settings.add(colorG);
        settings.add(colorB);
    }

    @Override
    public void onWorldRender(WorldRenderBridgeContext context) {
        if (mc.field_1687 == null || mc.field_1724 == null || !(mc.field_1765 instanceof class_3965 blockHit)) {
            return;
        }

        class_2338 pos = blockHit.method_17777();
        class_265 shape = mc.field_1687.method_8320(pos).method_26218(mc.field_1687, pos);
        // When method_1110 reports true there is nothing to outline, so nothing is pushed or
        // drawn.
        if (shape.method_1110()) {
            return;
        }

        // The shape's method_1107 box is moved to pos and then grown by 0.0025 on each side.
        class_238 box = shape.method_1107().method_996(pos).method_1014(0.0025D);
        int color = resolveColor();
        // Unpacks the 0xRRGGBB bytes into 0..1 floats; the default 0, 220, 255 gives red 0, green
        // about 0.863 and blue 1.0.
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        class_4587 matrices = context.matrixStack();
        class_243 cameraPos = MinecraftCompat.cameraPosCompat(context.camera());
        // The offset by the negated camera position sits between method_22903 here and
        // method_22909 at the end, both draws happen inside that pair, and every path after this
        // point reaches the closing call.
        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

        if (fill.getValue()) {
            class_1921 fillLayer = MinecraftCompat.debugFilledBoxLayer();
            // A missing layer or null consumers silently skips the fill; the outline below is
            // attempted on its own, at full alpha.
            if (fillLayer != null && context.consumers() != null) {
                class_4588 fillConsumer = context.consumers().getBuffer(fillLayer);
                MinecraftCompat.drawFilledBoxCompat(matrices, fillConsumer, box, red, green, blue, fillAlpha.getValue() / 255.0F);
            }
        }

        class_1921 lineLayer = MinecraftCompat.debugLineLayer(lineWidth.getValue());
        if (lineLayer != null && context.consumers() != null) {
            class_4588 lineConsumer = context.consumers().getBuffer(lineLayer);
            MinecraftCompat.drawBoxCompat(matrices, lineConsumer, box, red, green, blue, 1.0F);
        }

        matrices.method_22909();
    }

    public boolean shouldCancelVanillaOutline(Object hitResult) {
        return isActive() && hitResult instanceof class_3965;
    }

    private int resolveColor() {
        if (!rainbow.getValue()) {
            return ColorUtil.rgb(colorR.getValue(), colorG.getValue(), colorB.getValue());
        }

        // The hue runs through one full cycle every 4000 ms; for example, a clock remainder of
        // 1000 gives hue 0.25, with saturation fixed at 0.85 and value at 1.0.
        float hue = (System.currentTimeMillis() % 4000L) / 4000.0F;
        return ColorUtil.hsvToRgb(hue, 0.85F, 1.0F);
    }
}
