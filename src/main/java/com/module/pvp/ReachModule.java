/*
 * Shows on the HUD, just below the screen centre, the distance from the player's eye to the point
 * under the crosshair. Each frame it reads the current hit result and drops misses and any hit
 * kinds disabled by the Entities and Blocks toggles. With Attack Only on, an entity hit is shown
 * only while the attack key is held. The distance is formatted with two decimals or rounded to
 * whole blocks, then drawn scaled and tinted from the colour settings.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;
import com.util.MinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ReachModule extends com.module.Module {
    private final BooleanSetting onlyAttack = new BooleanSetting("Attack Only", true);
    private final BooleanSetting entities = new BooleanSetting("Entities", true);
    private final BooleanSetting blocks = new BooleanSetting("Blocks", true);
    private final BooleanSetting decimal = new BooleanSetting("Decimals", true);
    private final BooleanSetting display = new BooleanSetting("Display", true);
    private final IntSetting size = new IntSetting("Size", 2, 1, 5);
    private final IntSetting colorR = new IntSetting("Color R", 255, 0, 255);
    private final IntSetting colorG = new IntSetting("Color G", 255, 0, 255);
    private final IntSetting colorB = new IntSetting("Color B", 255, 0, 255);

    public ReachModule() {
        super("reach_display", "Reach Display", "Shows distance to the targeted object.", Category.HUD);
        settings.add(onlyAttack);
        settings.add(entities);
        settings.add(blocks);
        settings.add(decimal);
        settings.add(display);
        settings.add(size);
        settings.add(colorR);
        settings.add(colorG);
        settings.add(colorB);
    }

    @Override
    public void onHudRender(net.minecraft.class_332 context, float tickDelta) {
        if (!display.getValue() || mc.field_1724 == null || mc.field_1690 == null) {
            return;
        }
        net.minecraft.class_239 target = mc.field_1765;
        // No hit result, or a miss, leaves nothing to measure.
        if (target == null || target.method_17783() == net.minecraft.class_239.class_240.field_1333) {
            return;
        }
        if (target.method_17783() == net.minecraft.class_239.class_240.field_1331 && !entities.getValue()) {
            return;
        }
        if (target.method_17783() == net.minecraft.class_239.class_240.field_1332 && !blocks.getValue()) {
            return;
        }
        // Attack Only gates entity hits only; block hits show whenever Blocks is on.
        if (target.method_17783() == net.minecraft.class_239.class_240.field_1331 && onlyAttack.getValue()) {
            if (!mc.field_1690.field_1886.method_1434()) {
                return;
            }
        }
        // Measured from the eye position, interpolated by tickDelta, to the exact hit point rather
        // than the entity centre.
        double distance = mc.field_1724.method_5836(tickDelta).method_1022(target.method_17784());
        // Whole-number mode uses Math.round, e.g. 2.5 shows "3 m".
        String text = decimal.getValue() ? formatDistance(distance) + " m" : Math.round(distance) + " m";

        // Size 1..5 maps to a scale of 0.85..1.25.
        float scale = 0.85F + (size.getValue() - 1) * 0.1F;
        int color = ColorUtil.rgb(colorR.getValue(), colorG.getValue(), colorB.getValue());
        int width = mc.field_1772.method_1727(text);
        // Centres the scaled text: width 30 at scale 1.25 is 37.5, half is 18.75, rounded to 19
        // left of centre; y sits 18 pixels below centre.
        int x = context.method_51421() / 2 - Math.round((width * scale) / 2.0F);
        int y = context.method_51443() / 2 + 18;

        // Pushes, translates and then scales, so the text drawn at 0,0 lands at x,y with the
        // chosen size; the pop restores the matrix for later HUD elements.
        MinecraftCompat.pushMatrix(context);
        MinecraftCompat.translateMatrix(context, x, y);
        MinecraftCompat.scaleMatrix(context, scale, scale);
        context.method_25303(mc.field_1772, text, 0, 0, color);
        MinecraftCompat.popMatrix(context);
    }

    private String formatDistance(double value) {
        // Rounds to hundredths and pads one-digit fractions with a zero, e.g. 3.057 gives 306
        // hundredths, whole 3 and frac 6, so "3.06".
        int hundredths = (int) Math.round(value * 100.0D);
        int whole = hundredths / 100;
        int frac = Math.abs(hundredths % 100);
        if (frac < 10) {
            return whole + ".0" + frac;
        }
        return whole + "." + frac;
    }
}
