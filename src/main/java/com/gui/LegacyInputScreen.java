/*
 * Declares the press, drag, release, key and character handlers that HUDEditorScreen implements,
 * each returning whether it handled the event.
 */
package com.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface LegacyInputScreen {
   boolean method_25402(double mouseX, double mouseY, int button);

   boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY);

   boolean method_25406(double mouseX, double mouseY, int button);

   boolean method_25404(int keyCode, int scanCode, int modifiers);

   boolean method_25400(char chr, int modifiers);
}
