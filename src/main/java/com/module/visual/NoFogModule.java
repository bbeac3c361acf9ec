/*
 * Turns fog off by two routes. adjustFog swaps a fog object for the public static DUMMY field of
 * its own class. syncFogState writes a static boolean fogEnabled field on a named renderer class
 * by reflection. Both check the module's active state on each call, and enabling or disabling
 * pushes the current state to both known renderer class names. Reflected fields and the last
 * written values are cached in static maps keyed by class name, so a sync with nothing changed
 * costs a single map lookup.
 */
package com.module.visual;

import com.module.Category;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class NoFogModule extends com.module.Module {
    private static final String LEGACY_FOG_RENDERER_CLASS = "net.minecraft.client.render.BackgroundRenderer";
    private static final String MODERN_FOG_RENDERER_CLASS = "net.minecraft.client.render.fog.FogRenderer";
    private static NoFogModule INSTANCE;
    private static Class<?> cachedLegacyFogClass;
    private static Object cachedLegacyDummyFog;
    /**
     * Holds entries only for classes whose fogEnabled field was found and made accessible.
     */
    private static final Map<String, Field> cachedFogEnabledFields = new HashMap<>();
    /**
     * Last value read from or written to each fogEnabled field; a matching entry makes
     * syncFogState return early.
     */
    private static final Map<String, Boolean> cachedFogEnabledValues = new HashMap<>();

    public NoFogModule() {
        super("no_fog", "No Fog", "Disables the general fog effect client-side.", Category.VISUALS);
        INSTANCE = this;
    }

    @Override
    protected void onEnable() {
        syncKnownFogStates();
    }

    @Override
    protected void onDisable() {
        syncKnownFogStates();
    }

    /**
     * Returns the original when inactive, for null input, or when its class has no DUMMY field
     * readable by getField.
     */
    public static Object adjustFog(Object original) {
        if (!isActiveNow() || original == null) {
            return original;
        }

        Object dummyFog = getLegacyDummyFog(original.getClass());
        return dummyFog != null ? dummyFog : original;
    }

    public static void syncModernFogState(String fogRendererClassName) {
        syncFogState(fogRendererClassName);
    }

    public static void syncLegacyFogState() {
        syncFogState(LEGACY_FOG_RENDERER_CLASS);
    }

    private static void syncKnownFogStates() {
        syncFogState(LEGACY_FOG_RENDERER_CLASS);
        syncFogState(MODERN_FOG_RENDERER_CLASS);
    }

    private static void syncFogState(String fogRendererClassName) {
        boolean shouldEnableFog = !isActiveNow();
        // Skipped when the cached value already matches, so a change made to the field elsewhere
        // goes unnoticed until the entry is dropped.
        if (Boolean.valueOf(shouldEnableFog).equals(cachedFogEnabledValues.get(fogRendererClassName))) {
            return;
        }

        Field field = getFogEnabledField(fogRendererClassName);
        // Null when the class or field cannot be found; nothing is cached in that case, so the
        // lookup is tried again on the next call.
        if (field == null) {
            return;
        }

        try {
            // Written with a null receiver because fogEnabled is handled as a static field.
            field.setBoolean(null, shouldEnableFog);
            cachedFogEnabledValues.put(fogRendererClassName, shouldEnableFog);
        } catch (IllegalAccessException ignored) {
            // On access failure both entries are dropped, so the next call repeats the lookup
            // instead of trusting stale data.
            cachedFogEnabledFields.remove(fogRendererClassName);
            cachedFogEnabledValues.remove(fogRendererClassName);
        }
    }

    private static boolean isActiveNow() {
        NoFogModule module = INSTANCE;
        return module != null && module.isActive();
    }

    // Looks up the static DUMMY fog of the given class once and caches the result, including a miss
    private static Object getLegacyDummyFog(Class<?> fogClass) {
        // Only one class is remembered, so alternating between two fog classes repeats the
        // reflective lookup each time.
        if (fogClass == cachedLegacyFogClass) {
            return cachedLegacyDummyFog;
        }

        try {
            Field dummyField = fogClass.getField("DUMMY");
            Object dummyFog = dummyField.get(null);
            cachedLegacyFogClass = fogClass;
            cachedLegacyDummyFog = dummyFog;
            return dummyFog;
        } catch (ReflectiveOperationException ignored) {
            // A missing or inaccessible DUMMY is cached as null, so later calls for the same class
            // skip the exception path.
            cachedLegacyFogClass = fogClass;
            cachedLegacyDummyFog = null;
            return null;
        }
    }

    private static Field getFogEnabledField(String fogRendererClassName) {
        Field cached = cachedFogEnabledFields.get(fogRendererClassName);
        if (cached != null) {
            return cached;
        }

        try {
            Class<?> fogRendererClass = Class.forName(fogRendererClassName);
            Field field = fogRendererClass.getDeclaredField("fogEnabled");
            field.setAccessible(true);
            cachedFogEnabledFields.put(fogRendererClassName, field);
            // Seeds the value cache with the field's current value; syncFogState still writes
            // right after this first lookup, and only later calls compare against the cached
            // value.
            cachedFogEnabledValues.put(fogRendererClassName, field.getBoolean(null));
            return field;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
