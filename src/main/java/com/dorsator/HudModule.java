/*
 * Base class for HUD elements drawn at a movable position, both in game and in an editor. Both
 * render paths run the same steps in order: the subclass recomputes its size in updateBounds, the
 * position is clamped to the screen, and renderComponent draws. Subclasses draw in local
 * coordinates through hudX, hudY, fillHud and drawTextHud. The editor path then draws an outlined
 * box and a name tag over the element. In-game drawing is skipped while mc.field_1755 is a
 * HUDEditorScreen, so it does not duplicate the editor's drawing.
 */
package com.dorsator;

import com.gui.HUDEditorScreen;
import com.module.Category;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public abstract class HudModule extends com.module.Module {
    /**
     * This shorter constructor passes the name as the id as well.
     */
    protected HudModule(String name, String description, Category category, String componentId, int defaultX, int defaultY) {
        super(name, name, description, category, componentId, defaultX, defaultY);
    }

    protected HudModule(String id, String name, String description, Category category, String componentId, int defaultX,
            int defaultY) {
        super(id, name, description, category, componentId, defaultX, defaultY);
    }

    /**
     * Final so every subclass keeps the bounds, clamp, draw order; clamping after updateBounds
     * uses the fresh width and height.
     */
    @Override
    public final void onHudRender(class_332 context, float tickDelta) {
        if (!this.shouldRenderInGame()) {
            return;
        }

        this.updateBounds(context, false);
        // A fallback of 0 tells the resolvers to read the size from the context or the window.
        this.clampTo(this.resolveScreenWidth(context, 0), this.resolveScreenHeight(context, 0));
        this.renderComponent(context, tickDelta, false);
    }

    public final void renderInEditor(class_332 context, float tickDelta, boolean selected) {
        // Zero sizes mean "none given", so the size comes from the context or the window.
        this.renderInEditor(context, tickDelta, selected, 0, 0);
    }

    public final void renderInEditor(class_332 context, float tickDelta, boolean selected, int screenWidth,
            int screenHeight) {
        this.updateBounds(context, true);
        this.clampTo(this.resolveScreenWidth(context, screenWidth), this.resolveScreenHeight(context, screenHeight));
        this.renderComponent(context, tickDelta, true);
        // Drawn after the component so the outline and label sit on top of it.
        this.drawEditorChrome(context, selected);
    }

    protected boolean shouldRenderInGame() {
        return this.mc.field_1690 != null
                && !this.mc.field_1690.field_1842
                && !(this.mc.field_1755 instanceof HUDEditorScreen);
    }

    private void drawEditorChrome(class_332 context, boolean selected) {
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();
        // A selected module gets the full accent outline and a stronger fill alpha (0x1F instead
        // of 0x12).
        int outline = selected ? accent : ColorUtil.withAlpha(theme.textSecondary, 160);
        int fill = ColorUtil.withAlpha(selected ? accent : theme.panel, selected ? 0x1F : 0x12);
        int left = this.getX();
        int top = this.getY();
        int right = left + this.getWidth();
        int bottom = top + this.getHeight();

        context.method_25294(left, top, right, bottom, fill);
        // Four one-pixel strips inside the bounds form the top, bottom, left and right edges.
        context.method_25294(left, top, right, top + 1, outline);
        context.method_25294(left, bottom - 1, right, bottom, outline);
        context.method_25294(left, top, left + 1, bottom, outline);
        context.method_25294(right - 1, top, right, bottom, outline);

        // Inactive modules still appear in the editor, marked with an [Off] suffix, so they can be
        // placed.
        String label = this.isActive() ? this.getName() : this.getName() + " [Off]";
        // Adds 8 pixels of padding, 4 on each side, matching the text drawn at left + 4.
        int labelWidth = this.mc.field_1772.method_1727(label) + 8;
        // The 12-pixel tag sits just above the box, but is pinned to the top of the screen: with
        // top 5, labelTop is 0 and the tag overlaps the box.
        int labelTop = Math.max(0, top - 12);
        int labelBottom = labelTop + 12;
        context.method_25294(left, labelTop, left + labelWidth, labelBottom, ColorUtil.withAlpha(theme.header, 0xD0));
        context.method_25294(left, labelTop, left + labelWidth, labelTop + 1, outline);
        context.method_25303(this.mc.field_1772, label, left + 4, labelTop + 2, theme.textPrimary);
    }

    protected abstract void updateBounds(class_332 context, boolean editor);

    protected abstract void renderComponent(class_332 context, float tickDelta, boolean editor);

    /**
     * Turns a local offset into a screen coordinate; with getX() of 40, hudX(3) is 43.
     */
    protected final int hudX(int localX) {
        return this.getX() + localX;
    }

    protected final int hudY(int localY) {
        return this.getY() + localY;
    }

    protected final void fillHud(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(this.hudX(left), this.hudY(top), this.hudX(right), this.hudY(bottom), color);
    }

    protected final void drawTextHud(class_332 context, String text, int x, int y, int color) {
        context.method_25303(this.mc.field_1772, text, this.hudX(x), this.hudY(y), color);
    }

    /**
     * A positive fallback wins. Otherwise the width comes from the context, then from the window's
     * method_4486. The result is at least 1, so clamping never gets a zero or negative size.
     */
    private int resolveScreenWidth(class_332 context, int fallback) {
        if (fallback > 0) {
            return fallback;
        }

        int width = context == null ? 0 : context.method_51421();
        if (width <= 0 && this.mc.method_22683() != null) {
            width = this.mc.method_22683().method_4486();
        }
        return Math.max(1, width);
    }

    /**
     * Uses the same order as resolveScreenWidth, with method_4502 for the height.
     */
    private int resolveScreenHeight(class_332 context, int fallback) {
        if (fallback > 0) {
            return fallback;
        }

        int height = context == null ? 0 : context.method_51443();
        if (height <= 0 && this.mc.method_22683() != null) {
            height = this.mc.method_22683().method_4502();
        }
        return Math.max(1, height);
    }
}
