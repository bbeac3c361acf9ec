/*
 * One key or mouse button bound to a module, or nothing. The type and code always change together
 * through setBinding, and BindType carries the text id used to store the type.
 */
package com.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Keybind {
    /**
     * Code stored whenever the type is NONE.
     */
    private static final int UNBOUND = -1;

    private BindType type = BindType.NONE;
    private int code = UNBOUND;

    public BindType getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    /** Keyboard code of a keyboard bind, otherwise the unbound value (-1). */
    public int getKey() {
        // Mouse binds also report -1 here.
        return type == BindType.KEYBOARD ? code : UNBOUND;
    }

    /** Binds the given type and code; NONE or a negative code clears the bind. */
    public void setBinding(BindType type, int code) {
        // setMouseButton(-1) or setKey(-1) therefore clears the bind.
        if (type == BindType.NONE || code < 0) {
            clear();
            return;
        }
        this.type = type;
        this.code = code;
    }

    public void setKey(int key) {
        setBinding(BindType.KEYBOARD, key);
    }

    public void setMouseButton(int button) {
        setBinding(BindType.MOUSE, button);
    }

    public void clear() {
        type = BindType.NONE;
        code = UNBOUND;
    }

    @Override
    public String toString() {
        return switch (type) {
            case KEYBOARD -> MinecraftCompat.keyLabelCompat(code);
            // Shown 1-based: button code 0 reads "Mouse 1".
            case MOUSE -> "Mouse " + (code + 1);
            case NONE -> "None";
        };
    }

    @Environment(EnvType.CLIENT)
    public enum BindType {
        KEYBOARD("keyboard"),
        MOUSE("mouse"),
        NONE("none");

        private final String id;

        BindType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Matches ignoring case; an unknown or null id gives NONE.
         */
        public static BindType byId(String id) {
            for (BindType type : values()) {
                if (type.id.equalsIgnoreCase(id)) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
