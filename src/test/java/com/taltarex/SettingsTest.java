/*
 * Checks that IntSetting clamps, and that ModeSetting wraps and matches without regard to case.
 */
package com.taltarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void intSettingClampsToItsRange() {
        // The asserts read these as default 2, lowest 1 and highest 5; out-of-range values are
        // clamped rather than refused.
        IntSetting setting = new IntSetting("Size", 2, 1, 5);
        setting.setValue(-3);
        assertEquals(1, setting.getValue());
        setting.setValue(99);
        assertEquals(5, setting.getValue());
        setting.setValue(4);
        assertEquals(4, setting.getValue());
    }

    @Test
    void modeSettingCyclesWithWrapAndMatchesAnyCase() {
        ModeSetting setting = new ModeSetting("Unit", "Minutes", "Seconds", "Minutes", "Hours");
        // From Minutes, +1 reaches Hours, the next +1 wraps to Seconds, and -1 wraps back to
        // Hours.
        setting.cycle(1);
        assertEquals("Hours", setting.getValue());
        setting.cycle(1);
        assertEquals("Seconds", setting.getValue());
        setting.cycle(-1);
        assertEquals("Hours", setting.getValue());
        setting.setValue("minutes");
        assertEquals("Minutes", setting.getValue());
        // An unknown mode is ignored, so the value stays Minutes.
        setting.setValue("Days");
        assertEquals("Minutes", setting.getValue());
        assertTrue(setting.is("MINUTES"));
        assertFalse(setting.is("Hours"));
    }
}
