/*
 * Gives rendering and sound code static switches read from the last constructed instance. The
 * Precipitation setting drives cancelWeatherRender, which also zeroes the rain and thunder
 * gradients and suppresses lightning. The Sound setting drives cancelWeatherSound on its own.
 * Every switch is false while no instance exists or the module is inactive.
 */
package com.module.visual;

import com.module.Category;
import com.taltarex.BooleanSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CleanWeatherModule extends com.module.Module {
    private static CleanWeatherModule INSTANCE;

    private final BooleanSetting rain = new BooleanSetting("Precipitation", true);
    private final BooleanSetting sound = new BooleanSetting("Sound", true);

    public CleanWeatherModule() {
        super("clean_weather", "Clean Weather", "Hides precipitation effects and optionally their sounds.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(rain);
        this.settings.add(sound);
    }

    public static boolean cancelWeatherRender() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.rain.getValue();
    }

    public static boolean cancelWeatherSound() {
        return INSTANCE != null && INSTANCE.isActive() && INSTANCE.sound.getValue();
    }

    /**
     * Returns 0 when precipitation is hidden, otherwise the caller's value unchanged; 0.8 stays
     * 0.8 with the setting off.
     */
    public static float overrideRainGradient(float original) {
        return cancelWeatherRender() ? 0f : original;
    }

    public static float overrideThunderGradient(float original) {
        return cancelWeatherRender() ? 0f : original;
    }

    public static boolean suppressLightning() {
        return cancelWeatherRender();
    }
}
