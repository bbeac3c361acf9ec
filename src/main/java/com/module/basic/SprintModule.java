/*
 * Starts sprinting automatically once the movement and player checks in onTick have held for the
 * Delay setting in milliseconds. It can also play a sound when sprint is switched on and draw an
 * ON/OFF text line. moveStartTime holds when the current eligible stretch began and is reset to 0
 * whenever the checks fail, so the delay starts over.
 */
package com.module.basic;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
import com.util.MinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_744;

@Environment(EnvType.CLIENT)
public class SprintModule extends com.module.Module {
    private final BooleanSetting alwaysSprint = new BooleanSetting("Always Sprint", true);
    private final BooleanSetting indicator = new BooleanSetting("Indicator", true);
    private final BooleanSetting sound = new BooleanSetting("Sound Alert", false);
    private final IntSetting delay = new IntSetting("Delay", 0, 0, 200);
    /**
     * 0 means no eligible stretch is in progress; otherwise it holds the System.currentTimeMillis
     * value of that stretch's first tick.
     */
    private long moveStartTime;

    public SprintModule() {
        super("auto_sprint", "Auto Sprint", "Keeps sprinting continuously.", Category.UTILITY);
        settings.add(alwaysSprint);
        settings.add(indicator);
        settings.add(sound);
        settings.add(delay);
    }

    @Override
    public void onTick() {
        if (mc.field_1724 == null || !alwaysSprint.getValue()) {
            moveStartTime = 0L;
            return;
        }

        class_744 input = mc.field_1724.field_3913;
        boolean movingForward = MinecraftCompat.hasForwardMovement(input);
        boolean canSprint = movingForward && !mc.field_1724.method_5715() && !mc.field_1724.method_6115()
                && !mc.field_1724.field_5976 && (!mc.field_1724.method_5799() || mc.field_1724.method_5869())
                && (mc.field_1724.method_7344().method_7586() > 6 || mc.field_1724.method_31549().field_7478);

        if (!canSprint) {
            moveStartTime = 0L;
            // Sprint is turned off only when forward movement stops; other failed checks leave the
            // current sprint state alone.
            if (!movingForward && mc.field_1724.method_5624()) {
                mc.field_1724.method_5728(false);
            }
            return;
        }

        long now = System.currentTimeMillis();
        // Example: with Delay 150 and the first eligible tick at 1000 ms, sprint is set on the
        // first tick at or after 1150 ms; with Delay 0 it starts on the first eligible tick.
        if (moveStartTime == 0L) {
            moveStartTime = now;
        }

        long delayMs = delay.getValue();
        // Checking the current sprint state limits the sound to the tick where sprint is switched
        // on rather than every tick.
        if (now - moveStartTime >= delayMs && !mc.field_1724.method_5624()) {
            mc.field_1724.method_5728(true);
            if (sound.getValue()) {
                mc.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.4F, 1.4F);
            }
        }
    }

    @Override
    public void onHudRender(class_332 context, float tickDelta) {
        if (!indicator.getValue() || mc.field_1724 == null) {
            return;
        }

        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        String text = mc.field_1724.method_5624() ? "SPRINT: ON" : "SPRINT: OFF";
        int color = mc.field_1724.method_5624() ? accent : theme.textSecondary;
        // Drawn 8 pixels from the left edge and 20 pixels above the value returned by
        // method_51443.
        context.method_25303(mc.field_1772, text, 8, context.method_51443() - 20, color);
    }
}
