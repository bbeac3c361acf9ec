/*
 * Base of named, typed settings holding one current value, with an optional callback run when the
 * value changes.
 */
package com.taltarex;

import java.util.Objects;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class Setting<T> {
    public final String name;
    private final String description;
    /**
     * May be null, in which case changes are stored silently.
     */
    private final Consumer<T> onChange;
    private T value;

    protected Setting(String name, T defaultValue, String description, Consumer<T> onChange) {
        this.name = name;
        this.value = defaultValue;
        this.description = description;
        this.onChange = onChange;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        T previous = this.value;
        this.value = value;
        // The callback runs only for a real change, with Objects.equals handling nulls; setting
        // the same value again does nothing.
        if (onChange != null && !Objects.equals(previous, value)) {
            onChange.accept(value);
        }
    }

    public abstract void render();
}
