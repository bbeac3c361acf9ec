/*
 * Holds the single list of modules and drives them: init builds it once, registers the HUD-capable
 * ones with HudManager and loads saved config. Tick, HUD render and keybind handling walk the list
 * in registration order and call only active modules, except that keybind edge detection runs for
 * every module. The shared state is the module list, the set of binds held on the previous tick
 * and a flag that stops saving while config is being loaded.
 */
package com.module;

import com.dorsator.HudManager;
import com.module.basic.ClientTimeWeatherModule;
import com.module.basic.DamageParticlesModule;
import com.module.basic.FullbrightModule;
import com.module.basic.InfoHudModule;
import com.module.basic.InventoryPreviewModule;
import com.module.basic.KeystrokesModule;
import com.module.basic.SprintModule;
import com.module.basic.ZoomModule;
import com.module.performance.CityFpsModule;
import com.module.performance.EntityCullingModule;
import com.module.performance.FastChestRenderModule;
import com.module.performance.NoRenderModule;
import com.module.pvp.BlockOverlayModule;
import com.module.pvp.CrosshairModule;
import com.module.pvp.HitSoundsModule;
import com.module.pvp.HitboxModule;
import com.module.pvp.NametagModule;
import com.module.pvp.ReachModule;
import com.module.pvp.TargetHudModule;
import com.module.qol.ShulkerTooltipPreviewModule;
import com.module.social.ChatMentionAlertModule;
import com.module.social.TimedChatModule;
import com.module.visual.BaseHideModule;
import com.module.visual.CleanWeatherModule;
import com.module.visual.FakeCoordsModule;
import com.module.visual.LowFireShieldModule;
import com.module.visual.NoFogModule;
import com.module.visual.PerspectiveViewModule;
import com.module.visual.PhysicalItemsModule;
import com.module.visual.PortalOverlayCleanerModule;
import com.module.visual.SkinChangerModule;
import com.module.visual.VignetteCleanerModule;
import com.module.visual.VisualMotionBlurModule;
import com.module.world.ExplorationMapModule;
import com.util.Keybind;
import com.util.MinecraftCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class ModuleManager {
    /**
     * Set once by init; null before that, which callers such as the world render hooks check.
     */
    private static ModuleManager INSTANCE;

    /**
     * Registration order, which is also the order of ticks, renders, keybind checks and getGroup
     * results.
     */
    private final List<Module> modules = new ArrayList<>();
    /** Modules whose bound key or button was down on the previous tick. */
    private final Set<Module> heldBinds = new HashSet<>();
    /**
     * While true, active-state changes do not write the config, so loading does not save
     * half-applied settings.
     */
    private boolean loadingConfig;

    private ModuleManager() {
    }

    /** Creates every module, wires the HUD and loads the config; a second call does nothing. */
    public static void init() {
        if (INSTANCE != null) {
            return;
        }
        // The instance is published before modules are built and config loads, so get() already
        // returns it during those steps.
        ModuleManager manager = new ModuleManager();
        INSTANCE = manager;

        // com.module.basic
        manager.register(new ClientTimeWeatherModule());
        manager.register(new DamageParticlesModule());
        manager.register(new FullbrightModule());
        // register returns the module with its own type, so the HUD modules can be kept for wiring
        // below.
        InfoHudModule infoHud = manager.register(new InfoHudModule());
        InventoryPreviewModule inventoryPreview = manager.register(new InventoryPreviewModule());
        KeystrokesModule keystrokes = manager.register(new KeystrokesModule());
        manager.register(new SprintModule());
        manager.register(new ZoomModule());
        // com.module.performance
        manager.register(new CityFpsModule());
        manager.register(new EntityCullingModule());
        manager.register(new FastChestRenderModule());
        manager.register(new NoRenderModule());
        // com.module.pvp
        manager.register(new BlockOverlayModule());
        manager.register(new CrosshairModule());
        manager.register(new HitSoundsModule());
        manager.register(new HitboxModule());
        manager.register(new NametagModule());
        manager.register(new ReachModule());
        TargetHudModule targetHud = manager.register(new TargetHudModule());
        // com.module.qol
        manager.register(new ShulkerTooltipPreviewModule());
        // com.module.social
        manager.register(new ChatMentionAlertModule());
        manager.register(new TimedChatModule());
        // com.module.visual
        manager.register(new BaseHideModule());
        manager.register(new CleanWeatherModule());
        manager.register(new FakeCoordsModule());
        manager.register(new LowFireShieldModule());
        manager.register(new NoFogModule());
        manager.register(new PerspectiveViewModule());
        manager.register(new PhysicalItemsModule());
        manager.register(new PortalOverlayCleanerModule());
        manager.register(new SkinChangerModule());
        manager.register(new VignetteCleanerModule());
        manager.register(new VisualMotionBlurModule());
        // com.module.world
        ExplorationMapModule explorationMap = manager.register(new ExplorationMapModule());

        // HudManager is set up and given its components before load, so the stored positions can
        // be applied to them.
        HudManager.init();
        HudManager hudManager = HudManager.get();
        hudManager.register(infoHud);
        hudManager.register(keystrokes);
        hudManager.register(inventoryPreview);
        hudManager.register(targetHud);
        hudManager.register(explorationMap);
        hudManager.load();

        // Module config loads last, after every module exists and the HUD is wired.
        ModuleConfigManager.load(manager);
    }

    public static ModuleManager get() {
        return INSTANCE;
    }

    private <T extends Module> T register(T module) {
        modules.add(module);
        return module;
    }

    public List<Module> getAll() {
        // Read-only view; changes to the list still show through it.
        return Collections.unmodifiableList(modules);
    }

    /**
     * Builds a new list each call; a category with no modules gives an empty list.
     */
    public List<Module> getGroup(Category category) {
        List<Module> group = new ArrayList<>();
        for (Module module : modules) {
            if (module.getCategory() == category) {
                group.add(module);
            }
        }
        return group;
    }

    public void saveConfig() {
        ModuleConfigManager.save(this);
    }

    /**
     * Set around config loading to hold back saves.
     */
    void setLoadingConfig(boolean loading) {
        this.loadingConfig = loading;
    }

    /**
     * Saves the whole config on each enable or disable, but not while loading.
     */
    public void onModuleActiveStateChanged(Module module) {
        if (!loadingConfig) {
            saveConfig();
        }
    }

    public void onTick() {
        for (Module module : modules) {
            if (module.isActive()) {
                module.onTick();
            }
        }
    }

    public void onHudRender(class_332 context, float tickDelta) {
        for (Module module : modules) {
            if (module.isActive()) {
                module.onHudRender(context, tickDelta);
            }
        }
    }

    /**
     * Toggles a module once per press of its bound key or mouse button. While a screen is open
     * no press toggles, but the held state is still tracked so closing a screen with the key down
     * does not toggle either.
     */
    public void handleKeybinds(class_310 client) {
        // The window handle is needed for the raw mouse button query; 0 means no usable window.
        Object window = client.method_22683();
        long handle = MinecraftCompat.windowHandleCompat(window);
        boolean screenOpen = client.field_1755 != null;

        for (Module module : modules) {
            Keybind keybind = module.getKeybind();
            int code = keybind.getCode();
            boolean pressed = switch (keybind.getType()) {
                case KEYBOARD -> MinecraftCompat.isKeyPressedCompat(window, code);
                // Without a window handle a mouse bind counts as not pressed.
                case MOUSE -> handle != 0L && GLFW.glfwGetMouseButton(handle, code) == GLFW.GLFW_PRESS;
                case NONE -> false;
            };

            // Edge detection: a bind fires only on the tick it goes from up to down. Held for
            // three ticks, it fires on the first, is skipped on the next two, and is forgotten on
            // release.
            boolean wasPressed = heldBinds.contains(module);
            if (pressed) {
                heldBinds.add(module);
            } else {
                heldBinds.remove(module);
            }
            // Release, hold and open screens all skip the action, but the held set was already
            // updated above.
            if (!pressed || wasPressed || screenOpen) {
                continue;
            }

            // Keyboard binds go to handleKeybind; mouse binds to handleMousebind, both with the
            // bound code.
            if (keybind.getType() == Keybind.BindType.KEYBOARD) {
                module.handleKeybind(code);
            } else {
                module.handleMousebind(code);
            }
        }
    }
}
