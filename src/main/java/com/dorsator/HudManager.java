/*
 * Keeps one client-side list of HUD modules whose order also decides which module is topmost: the
 * last entry wins hit tests, and bringToFront moves a module to the end. init must run before get
 * returns anything but null. Layout helpers reset or clamp every module, and load and save hand
 * the whole manager to HudConfigManager.
 */
package com.dorsator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class HudManager {
    /**
     * Stays null until init is called; a second init call keeps the existing instance.
     */
    private static HudManager INSTANCE;
    private final List<HudModule> modules = new ArrayList<>();

    private HudManager() {
    }

    public static void init() {
        if (INSTANCE == null) {
            INSTANCE = new HudManager();
        }
    }

    public static HudManager get() {
        return INSTANCE;
    }

    public void register(HudModule module) {
        // contains uses equals, so registering the same module twice keeps its first place in the
        // order.
        if (module == null || this.modules.contains(module)) {
            return;
        }
        this.modules.add(module);
    }

    public List<HudModule> getModules() {
        return Collections.unmodifiableList(this.modules);
    }

    public HudModule findHovered(double mouseX, double mouseY) {
        // Scans from last to first so that, where modules overlap, the one most recently brought
        // to front is returned.
        for (int index = this.modules.size() - 1; index >= 0; index--) {
            HudModule module = this.modules.get(index);
            if (module.isHovered(mouseX, mouseY)) {
                return module;
            }
        }
        return null;
    }

    public void bringToFront(HudModule module) {
        // remove returns false for a module that was never registered, so an unknown module is not
        // added.
        if (module == null || !this.modules.remove(module)) {
            return;
        }
        this.modules.add(module);
    }

    public void clampAll(int screenWidth, int screenHeight) {
        for (HudModule module : this.modules) {
            module.clampTo(screenWidth, screenHeight);
        }
    }

    /**
     * Puts every module back at its default position when too many sit at or near (0,0). Fewer
     * than three modules never trigger this.
     */
    public void recoverStackedLayout() {
        if (this.modules.size() < 3) {
            return;
        }

        int stackedAtOrigin = 0;
        for (HudModule module : this.modules) {
            if (module.getX() <= 1 && module.getY() <= 1) {
                stackedAtOrigin++;
            }
        }

        // Example: with 8 modules the threshold is max(3, 4) = 4, so four modules with x and y
        // both at most 1 trigger the reset; with 4 modules the threshold is 3.
        int threshold = Math.max(3, this.modules.size() / 2);
        if (stackedAtOrigin < threshold) {
            return;
        }

        for (HudModule module : this.modules) {
            module.resetPosition();
        }
    }

    public void resetAllPositions() {
        for (HudModule module : this.modules) {
            module.resetPosition();
        }
    }

    public void load() {
        HudConfigManager.load(this);
    }

    public void save() {
        HudConfigManager.save(this);
    }
}
