/*
 * TextFitUtil.fit keeps text that fits. Otherwise it cuts the text to a prefix plus "..." within
 * the width, and it returns "" at a width of 2.
 */
package com.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_327;

import org.junit.jupiter.api.Test;

class TextFitUtilTest {
    @Test
    void fitKeepsShortTextAndCutsLongTextToTheWidth() {
        class_327 font = new class_327();
        String text = "Shows details like FPS, ping, and coordinates.";
        // A width equal to the text's own width must keep the text whole, so the limit is
        // inclusive.
        assertEquals(text, TextFitUtil.fit(text, font, font.method_1727(text)));
        String fitted = TextFitUtil.fit(text, font, 60);
        assertTrue(fitted.endsWith("...") && font.method_1727(fitted) <= 60, fitted);
        String kept = fitted.substring(0, fitted.length() - 3);
        assertTrue(text.startsWith(kept) && kept.length() > 3, fitted);
        assertEquals("", TextFitUtil.fit(text, font, 2));
    }
}
