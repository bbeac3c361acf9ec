/*
 * Client entry point that registers two rebindable keys (Right Shift and Right Alt by default),
 * initializes the module and theme managers, and then wires them into client callbacks. The
 * shutdown callback saves the module config and the HUD layout. HUD rendering is forwarded to the
 * modules along with a partial-tick value, and world render hooks are registered. At the end of
 * every tick the modules update and handle their keybinds, then the two keys are polled to toggle
 * the click GUI and the HUD editor. INSTANCE holds the initialized object so that static key
 * checks can reach its bindings.
 */
package com;

import com.gui.ClickGuiScreen;
import com.gui.HUDEditorScreen;
import com.dorsator.HudManager;
import com.module.ModuleManager;
import com.elbelix.ThemeManager;
import com.util.AstorWorldRenderHooks;
import com.util.MinecraftCompat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Astor implements ClientModInitializer {

    /**
     * Set once, as the first step of onInitializeClient; the static key matchers return false
     * while it is still null.
     */
    public static Astor INSTANCE;

    private class_304 openGuiKey;
    private class_304 openHudEditorKey;

    /**
     * Tests a raw key code and scan code pair against the open-GUI binding, so code with only raw
     * key input can recognise it.
     */
    public static boolean matchesOpenGuiKey(int keyCode, int scanCode) {
        return INSTANCE != null && MinecraftCompat.keyBindingMatches(INSTANCE.openGuiKey, keyCode, scanCode);
    }

    public static boolean matchesOpenHudEditorKey(int keyCode, int scanCode) {
        return INSTANCE != null && MinecraftCompat.keyBindingMatches(INSTANCE.openHudEditorKey, keyCode, scanCode);
    }

    @Override
    public void onInitializeClient() {
        INSTANCE = this;

        openGuiKey = KeyBindingHelper.registerKeyBinding(
                MinecraftCompat.createKeyBinding("key.astor.open_gui", GLFW.GLFW_KEY_RIGHT_SHIFT)
        );

        openHudEditorKey = KeyBindingHelper.registerKeyBinding(
                MinecraftCompat.createKeyBinding("key.astor.open_hud_editor", GLFW.GLFW_KEY_RIGHT_ALT)
        );

        // Each callback below still null-checks ModuleManager.get() and HudManager.get(), and
        // skips its work when a manager returns null.
        ModuleManager.init();
        ThemeManager.init();

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            if (ModuleManager.get() != null) {
                ModuleManager.get().saveConfig();
            }
            if (HudManager.get() != null) {
                HudManager.get().save();
            }
        });

        // MinecraftCompat turns the tick counter into a float partial-tick value before the
        // modules draw.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            if (ModuleManager.get() != null) {
                ModuleManager.get().onHudRender(drawContext, MinecraftCompat.getTickDelta(tickCounter));
            }
        });

        AstorWorldRenderHooks.register();

        // Modules tick and process their own keybinds before the screen toggles below are checked.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (ModuleManager.get() != null) {
                ModuleManager.get().onTick();
                ModuleManager.get().handleKeybinds(client);
            }

            // A toggle: when a ClickGuiScreen is already open, null is passed to close it;
            // otherwise a new ClickGuiScreen instance is created each time.
            if (openGuiKey.method_1436()) {
                if (class_310.method_1551().field_1755 instanceof ClickGuiScreen) {
                    class_310.method_1551().method_1507(null);
                } else {
                    class_310.method_1551().method_1507(new ClickGuiScreen());
                }
            }

            // Same toggle for the HUD editor; both keys pressed in one tick means the second
            // toggle acts on the screen the first one set.
            if (openHudEditorKey.method_1436()) {
                if (class_310.method_1551().field_1755 instanceof HUDEditorScreen) {
                    class_310.method_1551().method_1507(null);
                } else {
                    class_310.method_1551().method_1507(new HUDEditorScreen());
                }
            }
        });
    }

}
