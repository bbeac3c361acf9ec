/*
 * Specializes Setting for String values. The shorter constructors pass an empty description and a
 * null change callback on to the four-argument one, and render draws nothing.
 */
package com.taltarex;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class StringSetting extends Setting<String> {
    public StringSetting(String name, String defaultValue) {
        this(name, defaultValue, "", null);
    }
    
    public StringSetting(String name, String defaultValue, String description) {
        this(name, defaultValue, description, null);
    }

    public StringSetting(String name, String defaultValue, String description, Consumer<String> onChange) {
        super(name, defaultValue, description, onChange);
    }
    
    @Override
    public void render() {
    }
}
