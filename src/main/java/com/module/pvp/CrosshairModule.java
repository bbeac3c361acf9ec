/*
 * Draws a four-arm crosshair with an optional center dot on the HUD, built from pixel rectangles.
 * onHudRender centers a dot box on the screen and places each arm gap pixels beyond the dot's
 * edges. getGap can widen the gap with movement speed, and getColor caches the packed color.
 * shouldHideVanillaCrosshair lets other code drop the built-in crosshair while this module is
 * active.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class CrosshairModule extends com.module.Module {
    /**
     * When Outline is on, each box gets this rectangle first, one pixel larger on every side.
     */
    private static final int OUTLINE_COLOR = 0xCC000000;
    private static CrosshairModule INSTANCE;

    private final IntSetting length = new IntSetting("Length", 6, 2, 24);
    private final IntSetting gap = new IntSetting("Gap", 4, 0, 14);
    private final IntSetting thickness = new IntSetting("Thickness", 1, 1, 5);
    private final BooleanSetting dot = new BooleanSetting("Center Dot", true);
    private final BooleanSetting dynamic = new BooleanSetting("Dynamic Gap", false);
    private final BooleanSetting outline = new BooleanSetting("Outline", true);
    private final BooleanSetting hideVanilla = new BooleanSetting("Hide Vanilla Crosshair", true);
    private final IntSetting colorR = new IntSetting("Color R", 255, 0, 255);
    private final IntSetting colorG = new IntSetting("Color G", 255, 0, 255);
    private final IntSetting colorB = new IntSetting("Color B", 255, 0, 255);

    private int cachedColor;
    /**
     * -1 lies outside the 0..255 setting range, so the first getColor call always builds the
     * color.
     */
    private int cachedR = -1;
    private int cachedG = -1;
    private int cachedB = -1;

    public CrosshairModule() {
        super("crosshair", "Crosshair", "Draws a clean symmetrical crosshair in the center of the screen.", Category.VISUALS);
        INSTANCE = this;
        settings.add(length);
        settings.add(gap);
        settings.add(thickness);
        settings.add(dot);
        settings.add(dynamic);
        settings.add(outline);
        settings.add(hideVanilla);
        settings.add(colorR);
        settings.add(colorG);
        settings.add(colorB);
    }

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        // Nothing is drawn while mc.field_1690.field_1842 is set.
        if (mc.field_1724 == null || mc.field_1690 == null || mc.field_1690.field_1842) {
            return;
        }

        int centerX = context.method_51421() / 2;
        int centerY = context.method_51443() / 2;
        int lineLength = length.getValue();
        int lineGap = getGap();
        int lineThickness = thickness.getValue();
        int color = getColor();

        // With the dot off its size is 0, so dotLeft and dotRight both equal the center and the
        // arms measure their gap from the center itself. Example: with centerX 320, thickness 1
        // and the dot on, dotLeft is 320 and dotRight 321, and the defaults of length 6 and gap 4
        // put the left arm at 310..316 and the right arm at 325..331.
        int dotSize = dot.getValue() ? Math.max(1, lineThickness) : 0;
        int dotLeft = centeredStart(centerX, dotSize);
        int dotTop = centeredStart(centerY, dotSize);
        int dotRight = dotLeft + dotSize;
        int dotBottom = dotTop + dotSize;

        int horizontalTop = centeredStart(centerY, lineThickness);
        int horizontalBottom = horizontalTop + lineThickness;
        int verticalLeft = centeredStart(centerX, lineThickness);
        int verticalRight = verticalLeft + lineThickness;

        drawBox(context, dotLeft - lineGap - lineLength, horizontalTop, dotLeft - lineGap, horizontalBottom, color);
        drawBox(context, dotRight + lineGap, horizontalTop, dotRight + lineGap + lineLength, horizontalBottom, color);
        drawBox(context, verticalLeft, dotTop - lineGap - lineLength, verticalRight, dotTop - lineGap, color);
        drawBox(context, verticalLeft, dotBottom + lineGap, verticalRight, dotBottom + lineGap + lineLength, color);

        if (dot.getValue()) {
            drawBox(context, dotLeft, dotTop, dotRight, dotBottom, color);
        }
    }

    private int getGap() {
        int baseGap = gap.getValue();
        if (!dynamic.getValue() || mc.field_1724 == null) {
            return baseGap;
        }

        class_243 velocity = mc.field_1724.method_18798();
        // Only the field_1352 and field_1350 components count; for example, a speed of 0.28 adds
        // round(2.8) = 3 pixels, and the bonus is capped at 6.
        double speed = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        return baseGap + Math.min(6, (int) Math.round(speed * 10.0));
    }

    private void drawBox(class_332 context, int left, int top, int right, int bottom, int color) {
        // Rectangles with no width or height are skipped before any outline is drawn.
        if (right <= left || bottom <= top) {
            return;
        }

        if (outline.getValue()) {
            context.method_25294(left - 1, top - 1, right + 1, bottom + 1, OUTLINE_COLOR);
        }
        context.method_25294(left, top, right, bottom, color);
    }

    /**
     * Integer division rounds the offset down, so a size of 3 around 320 spans 319..322 and a size
     * of 2 spans 319..321.
     */
    private int centeredStart(int center, int size) {
        if (size <= 0) {
            return center;
        }
        return center - size / 2;
    }

    private int getColor() {
        int r = colorR.getValue();
        int g = colorG.getValue();
        int b = colorB.getValue();
        if (r != cachedR || g != cachedG || b != cachedB) {
            cachedR = r;
            cachedG = g;
            cachedB = b;
            cachedColor = ColorUtil.rgb(r, g, b);
        }

        return cachedColor;
    }

    public static boolean shouldHideVanillaCrosshair() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.hideVanilla.getValue();
    }
}
