package com.module;

import com.dorsator.DraggableComponent;
import com.taltarex.Setting;
import com.util.Keybind;
import com.util.WorldRenderBridgeContext;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Base superclass for all modules.
 *
 * Subclasses override the methods they need:
 *   - {@code onTick()}      : tick logic
 *   - {@code onHudRender()} : HUD drawing
 *   - {@code onEnable()}    : called when the module is toggled on
 *   - {@code onDisable()}   : called when the module is toggled off
 */
@Environment(EnvType.CLIENT)
public abstract class Module extends DraggableComponent {

    /** Shared Minecraft client instance — accessible in all subclasses. */
    protected final class_310 mc = class_310.method_1551();

    /** Stable module id used in config lookups. */
    public final String id;

    /** Display name of the module. */
    public final String name;

    /** Default description of the module. */
    public final String description;

    /** Category the module belongs to. */
    public final Category category;

    /** The key (or mouse button) that toggles this module. */
    public final Keybind keybind;

    /** Whether the module is currently enabled. */
    public boolean active;

    /** Per-module settings. */
    public final List<Setting<?>> settings = new ArrayList<>();

    /**
     * @param name        display name
     * @param description description text
     * @param category    the category this module belongs to
     */
    public Module(String name, String description, Category category) {
        // The id defaults to the display name here, so renaming the module also changes its config
        // key and its HUD component id.
        this(name, name, description, category, buildComponentId(name), 0, 0);
    }

    /**
     * @param id          stable module id
     * @param name        display name
     * @param description description text
     * @param category    module category
     */
    public Module(String id, String name, String description, Category category) {
        // The HUD component id comes from the stable id, not the display name, so the display name
        // can change without moving the saved HUD entry.
        this(id, name, description, category, buildComponentId(id), 0, 0);
    }

    /**
     * Constructor with an explicit HUD position.
     *
     * @param name        display name
     * @param description description text
     * @param category    module category
     * @param componentId HUD component id
     * @param defaultX    default X position
     * @param defaultY    default Y position
     */
    public Module(String name, String description, Category category, String componentId,
            int defaultX, int defaultY) {
        this(name, name, description, category, componentId, defaultX, defaultY);
    }

    /**
     * @param id          stable module id
     * @param name        display name
     * @param description description text
     * @param category    module category
     * @param componentId HUD component id
     * @param defaultX    default X position
     * @param defaultY    default Y position
     */
    public Module(String id, String name, String description, Category category, String componentId,
            int defaultX, int defaultY) {
        // The component id is fixed here at construction and cannot be changed later.
        super(componentId, defaultX, defaultY);
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.keybind = new Keybind();
        this.active = false;
    }

    // ── lifecycle hooks (override in subclasses) ─────────────────────────
    protected void onEnable() {
    }

    protected void onDisable() {
    }

    // ── toggle logic ─────────────────────────────────────────────────────
    /** Flip the active state, fire the appropriate hook and notify the manager. */
    public void toggle() {
        // The state is flipped before the hook runs, so onEnable() already sees active == true and
        // onDisable() sees false.
        active = !active;
        if (active) {
            onEnable();
        } else {
            onDisable();
        }

        // The manager is told only after the hook has run. When ModuleManager.get() returns null,
        // the state still changes and the hook still fires, but no one is notified.
        ModuleManager manager = ModuleManager.get();
        if (manager != null) {
            manager.onModuleActiveStateChanged(this);
        }
    }

    /** Tick hook. Override when the module needs tick logic. */
    public void onTick() {
    }

    /** HUD rendering hook. Override to draw overlays. */
    public void onHudRender(class_332 context, float tickDelta) {
    }

    /** World rendering hook. */
    public void onWorldRender(WorldRenderBridgeContext context) {
    }

    // ── keybind helpers ──────────────────────────────────────────────────
    /**
     * Check if the given key code matches this module's keyboard bind and
     * toggle if so.
     */
    public void handleKeybind(int keyCode) {
        // Both the bind type and the code must match, so a mouse bind that shares a numeric code
        // with a key is not toggled by that key.
        if (keybind.getType() == Keybind.BindType.KEYBOARD && keybind.getCode() == keyCode) {
            toggle();
        }
    }

    public void handleMousebind(int button) {
        if (keybind.getType() == Keybind.BindType.MOUSE && keybind.getCode() == button) {
            toggle();
        }
    }

    // ── getters ──────────────────────────────────────────────────────────
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the user's override from ModuleInfoManager when one exists. Use
     * getDefaultDescription() for the text passed to the constructor.
     */
    public String getDescription() {
        return ModuleInfoManager.getDescription(this);
    }

    public String getDefaultDescription() {
        return description;
    }

    public Category getCategory() {
        return category;
    }

    public Keybind getKeybind() {
        return keybind;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A null name gives "module.module". For example, "Auto-Sprint 2.0" becomes
     * "module.auto_sprint_2_0". Other characters are kept, and toLowerCase() follows the default
     * locale.
     */
    private static String buildComponentId(String name) {
        String normalized = name == null ? "module" : name.toLowerCase();
        normalized = normalized.replace(' ', '_').replace('-', '_').replace('.', '_');
        return "module." + normalized;
    }
}
