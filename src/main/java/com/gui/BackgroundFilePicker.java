/*
 * Opens a native file dialog, imports the chosen file through BackgroundRenderer, clears the
 * renderer's background cache and stores the imported path in ThemeManager. The volatile open flag
 * makes a call return at once while a dialog is already showing. The finally block resets the flag
 * on cancel, after import and when import throws.
 */
package com.gui;

import com.elbelix.ThemeManager;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

@Environment(EnvType.CLIENT)
public final class BackgroundFilePicker {
    private static volatile boolean open;

    private BackgroundFilePicker() {
    }

    public static void open(class_310 client) {
        if (open || client == null) {
            return;
        }
        open = true;
        try {
            String selected = TinyFileDialogs.tinyfd_openFileDialog(
                    "Select Astor background",
                    null,
                    null,
                    null,
                    false
            );

            // A cancelled dialog or a blank path leaves the theme unchanged; finally still clears
            // the flag.
            if (selected == null || selected.isBlank()) {
                return;
            }

            String imported = BackgroundRenderer.importCustomBackground(Path.of(selected));
            // The cache is cleared only when the import returned a usable path, so a failed import
            // keeps the current background.
            if (imported != null && !imported.isBlank()) {
                BackgroundRenderer.clearCustomBackgroundCache();
                ThemeManager.setCustomBackgroundPath(imported);
            }
        } finally {
            open = false;
        }
    }
}
