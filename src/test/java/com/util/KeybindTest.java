/*
 * Checks Keybind's label and stored key for each bind type, and how BindType.byId maps strings.
 */
package com.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.util.Keybind.BindType;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeybindTest {
    @Test
    void labelsAndKeyFollowTheBindType() {
        Keybind bind = new Keybind();
        assertEquals("None", bind.toString());
        bind.setKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertEquals("Right Shift", bind.toString());
        assertEquals(GLFW.GLFW_KEY_RIGHT_SHIFT, bind.getKey());
        bind.setMouseButton(0);
        assertEquals("Mouse 1", bind.toString());
        // Binding a mouse button drops the keyboard key, so getKey gives -1.
        assertEquals(-1, bind.getKey());
        // A negative key code is refused, and the bind falls back to NONE.
        bind.setBinding(BindType.KEYBOARD, -5);
        assertEquals(BindType.NONE, bind.getType());
        assertEquals("None", bind.toString());
    }

    @Test
    void byIdIgnoresCaseAndAnswersNoneForUnknownIds() {
        assertEquals(BindType.MOUSE, BindType.byId("MOUSE"));
        assertEquals(BindType.KEYBOARD, BindType.byId("keyboard"));
        // Unknown and null ids both fall back to NONE instead of throwing.
        assertEquals(BindType.NONE, BindType.byId("joystick"));
        assertEquals(BindType.NONE, BindType.byId(null));
    }
}
