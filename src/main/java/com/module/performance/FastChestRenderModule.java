/*
 * Tells the chest renderer to skip block entities that are farther from mc.field_1724 than the
 * Distance setting, a limit that CityFpsModule.adjustChestDistance shortens in dense areas.
 */
package com.module.performance;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2618;

@Environment(EnvType.CLIENT)
public class FastChestRenderModule extends com.module.Module {
    private static FastChestRenderModule INSTANCE;
    private final IntSetting distance = new IntSetting("Distance", 20, 8, 96);
    private final BooleanSetting onlyClosed = new BooleanSetting("Closed Chests Only", true);

    public FastChestRenderModule() {
        super("fast_chest_render", "Fast Chest Render", "Skips distant and closed chest renders.", Category.PERFORMANCE);
        INSTANCE = this;
        settings.add(distance);
        settings.add(onlyClosed);
    }

    public static boolean shouldSkip(class_2586 blockEntity, class_2618 lidController, float tickDelta) {
        FastChestRenderModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1724 == null || blockEntity == null || lidController == null) {
            return false;
        }
        // With Closed Chests Only on, any lid progress above 0.025 keeps the chest drawn whatever
        // its distance; with it off, open chests can be skipped too.
        if (module.onlyClosed.getValue() && lidController.method_11274(tickDelta) > 0.025f) {
            return false;
        }

        // The block position is converted through class_243.method_24953 and measured as a squared
        // distance, so it is compared with the squared limit. Example: Distance 20, Balanced and
        // dense gives a limit of 14, so a chest beyond 196 squared is skipped.
        double distanceSq = module.mc.field_1724.method_5707(class_243.method_24953(blockEntity.method_11016()));
        double limit = CityFpsModule.adjustChestDistance(module.distance.getValue());
        double limitSq = limit * limit;
        return distanceSq > limitSq;
    }
}
