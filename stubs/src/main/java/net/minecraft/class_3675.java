// Stand-in for Minecraft's InputUtil: key identities, names and the pressed state the host feeds in.
package net.minecraft;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class class_3675 {
    private static final Set<Integer> PRESSED = new HashSet<>();

    private class_3675() {
    }

    /** The host sets this as the game's key callback would. */
    public static void setPressed(int key, boolean pressed) {
        if (pressed) {
            PRESSED.add(key);
        } else {
            PRESSED.remove(key);
        }
    }

    /**
     * Ignores window and reads only what setPressed stored; Minecraft polls the window's key
     * state.
     */
    public static boolean isKeyPressed(class_1041 window, int key) {
        return PRESSED.contains(key);
    }

    /**
     * Ignores scanCode and always gives type field_1668; Minecraft uses the scan code when keyCode
     * is -1.
     */
    public static class_306 fromKeyCode(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    public enum class_307 {
        field_1668,
        field_1671,
        field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        public class_2561 getLocalizedText() {
            return class_2561.method_43470(type == class_307.field_1672 ? "Button " + (code + 1) : keyName(code));
        }

        private static String keyName(int code) {
            return switch (code) {
                case 32 -> "Space";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 259 -> "Backspace";
                case 261 -> "Delete";
                case 340 -> "Left Shift";
                case 341 -> "Left Control";
                case 342 -> "Left Alt";
                case 344 -> "Right Shift";
                case 345 -> "Right Control";
                case 346 -> "Right Alt";
                default -> code >= 290 && code <= 314 ? "F" + (code - 289)
                    : code > 32 && code < 127 ? String.valueOf((char) code).toUpperCase(Locale.ROOT) : "Key " + code;
            };
        }
    }
}
