package com.taltarex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModeSetting extends Setting<String> {
    private final String[] modes;

    public ModeSetting(String name, String defaultValue, String... modes) {
        super(name, defaultValue, "", null);
        this.modes = modes;
    }

    /** Moves to the next (+1) or previous (-1) mode, wrapping around. */
    public void cycle(int direction) {
        int index = indexOf(getValue());
        setValue(modes[Math.floorMod(index + direction, modes.length)]);
    }

    public boolean is(String mode) {
        return getValue().equalsIgnoreCase(mode);
    }

    /** Accepts only one of the modes (any case) and stores the mode's own spelling. */
    @Override
    public void setValue(String value) {
        int index = indexOf(value);
        if (index >= 0) {
            super.setValue(modes[index]);
        }
    }

    private int indexOf(String value) {
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void render() {
    }
}
