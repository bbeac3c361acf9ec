/*
 * Integer setting that clamps every stored value into a fixed range, with no rendering of its own.
 */
package com.taltarex;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class IntSetting extends Setting<Integer> {
    private final int min;
    private final int max;

    public IntSetting(String name, int defaultValue, int min, int max) {
        super(name, defaultValue, "", null);
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public void setValue(Integer value) {
        // Values set through setValue are clamped; with a range of 0 to 23999, 30000 becomes
        // 23999. The constructor's default bypasses this.
        super.setValue(Math.max(min, Math.min(max, value)));
    }

    @Override
    public void render() {
    }
}
