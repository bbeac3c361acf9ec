/*
 * Replaces time of day and weather on the client with values from this module's settings. The
 * static override methods take the game's original value and return either it or the configured
 * value, depending on whether the module is active. The state they read is the latest instance and
 * its three settings.
 */
package com.module.basic;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientTimeWeatherModule extends com.module.Module {
    /**
     * The most recently built instance, read by the static hooks.
     */
    private static ClientTimeWeatherModule INSTANCE;

    /**
     * Ticks of the day; values outside 0 to 23999 are clamped by IntSetting.
     */
    private final IntSetting time = new IntSetting("Time of Day", 6000, 0, 23999);
    private final ModeSetting weather = new ModeSetting("Weather", "Clear", "Clear", "Rain", "Thunder");
    private final BooleanSetting hideLightning = new BooleanSetting("Hide Lightning", true);

    public ClientTimeWeatherModule() {
        super("client_time_weather", "Time and Weather", "Sets the time of day and weather on your client only.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(time);
        this.settings.add(weather);
        this.settings.add(hideLightning);
    }

    public static boolean isEnabled() {
        // False before any instance exists, so the hooks pass original values through.
        return INSTANCE != null && INSTANCE.isActive();
    }

    public static long overrideTimeOfDay(long original) {
        return isEnabled() ? INSTANCE.time.getValue() : original;
    }

    public static float overrideRainGradient(float original) {
        // Rain and Thunder both give full rain, Clear gives none.
        return isEnabled() ? (INSTANCE.weather.is("Clear") ? 0f : 1f) : original;
    }

    public static float overrideThunderGradient(float original) {
        return isEnabled() ? (INSTANCE.weather.is("Thunder") ? 1f : 0f) : original;
    }

    public static boolean overrideIsRaining(boolean original) {
        // Thunder also counts as raining.
        return isEnabled() ? !INSTANCE.weather.is("Clear") : original;
    }

    public static boolean overrideIsThundering(boolean original) {
        return isEnabled() ? INSTANCE.weather.is("Thunder") : original;
    }

    /**
     * Only hides flashes while the module is active.
     */
    public static boolean suppressLightningFlashes() {
        return isEnabled() && INSTANCE.hideLightning.getValue();
    }
}
