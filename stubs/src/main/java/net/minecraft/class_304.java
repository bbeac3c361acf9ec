// Stand-in for Minecraft's KeyBinding: pressed state and a press count, fed by the host as the game's keyboard does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.boundKey = type.method_1447(code);
    }

    public static void register(class_304 binding) {
        ALL.add(binding);
    }

    /** KeyBinding.onKeyPressed: counts a press on every binding of the key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) {
                binding.timesPressed++;
            }
        }
    }

    /** KeyBinding.setKeyPressed. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) {
                binding.pressed = pressed;
            }
        }
    }

    public boolean matchesKey(int keyCode, int scanCode) {
        return boundKey.type() == class_3675.class_307.field_1668 && boundKey.code() == keyCode;
    }

    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
