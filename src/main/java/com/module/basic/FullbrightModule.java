/*
 * Each tick, this module sets the gamma option from the Brightness setting. It can also keep the
 * status effect class_1294.field_5925 on the player by reapplying it before it runs low. onEnable
 * records the starting gamma and whether the player already had that effect. onDisable uses those
 * records to restore gamma when Auto Reset is on, and to remove the effect only if it was not
 * present at enable time.
 */
package com.module.basic;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;

@Environment(EnvType.CLIENT)
public class FullbrightModule extends com.module.Module {
    private static final int NIGHT_VISION_DURATION = 400;
    /**
     * Reapplying at 220 or fewer remaining ticks with a 400-tick duration renews the effect about
     * every 180 ticks rather than every tick.
     */
    private static final int NIGHT_VISION_REFRESH_THRESHOLD = 220;

    private final IntSetting brightness = new IntSetting("Brightness", 160, 100, 400);
    private final BooleanSetting nightVision = new BooleanSetting("Night Vision Support", false);
    private final BooleanSetting autoReset = new BooleanSetting("Auto Reset", true);

    /**
     * Null until onEnable finds options to read; onDisable skips the restore while it is null.
     */
    private Double originalGamma;
    private boolean hadNightVision;

    public FullbrightModule() {
        super("fullbright", "Fullbright+", "Locks gamma to brighten dark areas.", Category.VISUALS);
        settings.add(brightness);
        settings.add(nightVision);
        settings.add(autoReset);
    }

    @Override
    protected void onEnable() {
        if (mc.field_1690 != null) {
            originalGamma = Math.max(0.0, Math.min(1.0, mc.field_1690.method_42473().method_41753()));
        }
        // If the effect was already present when enabled, disabling leaves it in place.
        hadNightVision = mc.field_1724 != null && mc.field_1724.method_6059(class_1294.field_5925);
    }

    @Override
    protected void onDisable() {
        if (mc.field_1690 != null && autoReset.getValue() && originalGamma != null) {
            mc.field_1690.method_42473().method_41748(Math.max(0.0, Math.min(1.0, originalGamma)));
        }
        if (mc.field_1724 != null && nightVision.getValue() && !hadNightVision) {
            mc.field_1724.method_6016(class_1294.field_5925);
        }
    }

    @Override
    public void onTick() {
        if (mc.field_1690 != null) {
            // The percent setting is divided by 100 and clamped to [0, 1]. Because the setting
            // ranges from 100 to 400, this always yields 1.0.
            double gamma = Math.max(0.0, Math.min(1.0, brightness.getValue() / 100.0));
            double current = mc.field_1690.method_42473().method_41753();
            // The value is written only when it differs, so the option is not set again on every
            // tick.
            if (Double.compare(current, gamma) != 0) {
                mc.field_1690.method_42473().method_41748(gamma);
            }
        }

        if (mc.field_1724 != null && nightVision.getValue()) {
            class_1293 effect = mc.field_1724.method_6112(class_1294.field_5925);
            // A null result means the effect is absent, so it is applied fresh.
            if (effect == null || effect.method_5584() <= NIGHT_VISION_REFRESH_THRESHOLD) {
                mc.field_1724.method_6092(new class_1293(
                    class_1294.field_5925,
                    NIGHT_VISION_DURATION,
                    0,
                    false,
                    false,
                    false
                ));
            }
        }
    }
}
