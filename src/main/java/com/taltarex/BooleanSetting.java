/*
 * Specializes Setting for Boolean values. The shorter constructors pass an empty description and a
 * null change callback on to the four-argument one, and the render override draws nothing.
 */
package com.taltarex;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BooleanSetting extends Setting<Boolean> {
    public BooleanSetting(String name, boolean defaultValue) {
        this(name, defaultValue, "", null);
    }
    
    public BooleanSetting(String name, boolean defaultValue, String description) {
        this(name, defaultValue, description, null);
    }

    public BooleanSetting(String name, boolean defaultValue, String description, Consumer<Boolean> onChange) {
        super(name, defaultValue, description, onChange);
    }
    
    @Override
    public void render() {
    }
}
