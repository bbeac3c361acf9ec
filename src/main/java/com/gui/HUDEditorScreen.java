/*
 * Lets the user move the modules held by HudManager by dragging them with the left button, and
 * reset them with the right button or with R or Delete. A press picks the hovered module, brings
 * it to the front and stores the pointer's offset from its corner. Each drag step then moves and
 * clamps the module, and release clamps it and saves. Each frame draws the themed background, a
 * header with instructions, and then every module, with the selected one flagged. When
 * HudManager.get() is null, modules are not drawn and most input is not handled.
 */
package com.gui;

import com.Astor;
import com.dorsator.HudManager;
import com.dorsator.HudModule;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class HUDEditorScreen extends class_437 implements LegacyInputScreen {
   /**
    * Module picked by the last press that hit a module with either button. A left press on empty
    * space clears it, so R then resets every module.
    */
   private HudModule selectedModule;
   /**
    * Pointer position minus the module's corner at press time. For example, a press at (120,40) on
    * a module at (100,30) gives (20,10), so drags keep the grab point under the pointer.
    */
   private int dragOffsetX;
   private int dragOffsetY;

   public HUDEditorScreen() {
      super(class_2561.method_43470("HUD Editor"));
   }

   public boolean method_25421() {
      return false;
   }

   protected void method_25426() {
      if (HudManager.get() != null) {
         HudManager.get().recoverStackedLayout();
      }

      super.method_25426();
   }

   /**
    * Saves the layout on close. The escape and editor-key path also calls this, so exiting
    * persists positions whenever a manager exists.
    */
   public void method_25419() {
      if (HudManager.get() != null) {
         HudManager.get().save();
      }

      super.method_25419();
   }

   public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
      ThemePreset theme = ThemeManager.getPreset();
      int accent = ThemeManager.getAccentColor();
      BackgroundRenderer.render(context, this.field_22789, this.field_22790, theme, accent, ThemeManager.getBackgroundTop(), ThemeManager.getBackgroundBottom(), ThemeManager.getBackgroundStyle());
      // Dims everything with a translucent near-black layer before drawing the 28-pixel header and
      // its accent line at y 27.
      context.method_25294(0, 0, this.field_22789, this.field_22790, ColorUtil.withAlpha(0x05070A, 58));
      context.method_25294(0, 0, this.field_22789, 28, ColorUtil.withAlpha(theme.header, 224));
      context.method_25294(0, 27, this.field_22789, 28, ColorUtil.withAlpha(accent, 128));
      context.method_25303(this.field_22793, "HUD Editor", 8, 8, theme.textPrimary);
      context.method_25303(this.field_22793, "Left-click drag | Right-click reset | R resets selected/all | ESC exits", 8, 18, theme.textSecondary);
      if (HudManager.get() != null) {
         for (HudModule module : HudManager.get().getModules()) {
            // Later modules in the list draw over earlier ones.
            module.renderInEditor(context, delta, module == this.selectedModule, this.field_22789, this.field_22790);
         }
      }

   }

   public boolean method_25402(double mouseX, double mouseY, int button) {
      HudManager hudManager = HudManager.get();
      if (hudManager == null) {
         return false;
      } else {
         // Looked up once for both buttons. A left press that hits a module returns early; one
         // that misses falls through and returns false.
         HudModule hovered = hudManager.findHovered(mouseX, mouseY);
         if (button == 0) {
            this.selectedModule = hovered;
            if (this.selectedModule != null) {
               hudManager.bringToFront(this.selectedModule);
               this.dragOffsetX = (int)mouseX - this.selectedModule.getX();
               this.dragOffsetY = (int)mouseY - this.selectedModule.getY();
               return true;
            }
         }

         if (button == 1 && hovered != null) {
            // Resets the module, clamps it and saves at once, then selects it so that R acts on it
            // next.
            hovered.resetPosition();
            hovered.clampTo(this.field_22789, this.field_22790);
            hudManager.save();
            this.selectedModule = hovered;
            return true;
         } else {
            return false;
         }
      }
   }

   public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
      if (button == 0 && this.selectedModule != null) {
         // The pointer minus the stored offset gives the new corner, and clamping keeps it inside
         // the bounds on every drag step.
         this.selectedModule.setPosition((int)mouseX - this.dragOffsetX, (int)mouseY - this.dragOffsetY);
         this.selectedModule.clampTo(this.field_22789, this.field_22790);
         return true;
      } else {
         return false;
      }
   }

   public boolean method_25406(double mouseX, double mouseY, int button) {
      if (button == 0 && this.selectedModule != null) {
         // Saving happens on release rather than on each drag step.
         this.selectedModule.clampTo(this.field_22789, this.field_22790);
         if (HudManager.get() != null) {
            HudManager.get().save();
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean method_25404(int keyCode, int scanCode, int modifiers) {
      // Escape or the editor key closes the screen, and the open-GUI key switches to
      // ClickGuiScreen. R or Delete resets the selected module, or every module when none is
      // selected. Any other key goes unhandled.
      if (keyCode != GLFW.GLFW_KEY_ESCAPE && !Astor.matchesOpenHudEditorKey(keyCode, scanCode)) {
         if (Astor.matchesOpenGuiKey(keyCode, scanCode)) {
            if (this.field_22787 != null) {
               this.field_22787.method_1507(new ClickGuiScreen());
            }

            return true;
         } else if (keyCode != GLFW.GLFW_KEY_R && keyCode != GLFW.GLFW_KEY_DELETE) {
            return false;
         } else {
            HudManager hudManager = HudManager.get();
            if (this.selectedModule != null) {
               this.selectedModule.resetPosition();
               this.selectedModule.clampTo(this.field_22789, this.field_22790);
            } else {
               if (hudManager == null) {
                  return false;
               }

               hudManager.resetAllPositions();
               hudManager.clampAll(this.field_22789, this.field_22790);
            }

            // Without a manager, a selected module is still reset but nothing is saved.
            if (hudManager != null) {
               hudManager.save();
            }

            return true;
         }
      } else {
         this.method_25419();
         return true;
      }
   }

   /**
    * Typed characters are never consumed.
    */
   public boolean method_25400(char chr, int modifiers) {
      return false;
   }
}
