/*
 * Draws a module menu in which every Category gets a panel of its modules, placed in columns sized
 * to the window, plus a movable settings panel for the module chosen with a right click. Each
 * frame, method_25394 reads the theme, resizes panels to fit their text, and places each category
 * panel in the shortest column. method_25402 repeats that same placement with the same scrollY, so
 * clicks hit what was drawn. The fields selectedModule, bindingModule, editingSetting,
 * draggingSetting and draggingPanel carry interaction state between the click, drag, release, key
 * and character handlers. Every value change calls ModuleManager.saveConfig() right away when a
 * manager exists.
 */
package com.gui;

import com.Astor;
import com.module.Category;
import com.module.Module;
import com.module.ModuleManager;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;
import com.taltarex.Setting;
import com.taltarex.StringSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
import com.util.TextFitUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ClickGuiScreen extends class_437 implements LegacyInputScreen {
    /**
     * Used when a module's description is blank, in both drawModuleInfo and getInfoPanelHeight, so
     * the measured height of the info box matches the drawn one.
     */
    private static final String NO_DESCRIPTION = "No description is available for this module.";

    /**
     * Scaled base width from updateSizes, then raised by recalculateLayout to fit the longest
     * module name; it only goes back down when updateSizes runs again.
     */
    private int panelWidth;
    private int headerHeight;
    private int rowHeight;
    private int padding;
    private int gap;
    private int topMargin;
    /**
     * Pixels moved per unit of wheel input in method_25401.
     */
    private int scrollStep;
    /**
     * Like panelWidth, starts at the scaled base and is widened by recalculateLayout for the
     * selected module's labels and values.
     */
    private int settingsWidth;
    private int settingsRowHeight;
    private int sliderWidth;
    private int sliderHeight;
    private int themeButtonWidth;
    private int themeButtonHeight;
    private int configButtonWidth;
    private int configButtonHeight;
    private int editorButtonWidth;
    private int editorButtonHeight;
    private int topBarHeight;
    /**
     * How far the drop shadow reaches past the right and bottom edges of a panel.
     */
    private int panelShadow;
    private int rowIndicatorWidth;
    private int brandX;
    private int brandY;

    /**
     * Vertical offset added to every category panel; it starts at 0 and is clamped to the range
     * minScroll..0, so negative values move the panels up.
     */
    private int scrollY = 0;
    /**
     * Most negative allowed scrollY, recomputed each frame; it stays 0 when every column fits,
     * which makes the wheel handler pass input on to super.
     */
    private int minScroll = 0;

    /**
     * Module whose settings panel is shown; while null, no settings panel is drawn and settings
     * hit tests are skipped.
     */
    private Module selectedModule;
    /**
     * Module waiting for its next key or mouse button to become its keybind; the settings panel
     * shows a prompt while it equals selectedModule.
     */
    private Module bindingModule;
    /**
     * When true, the next mouse press during binding is not taken as the binding; the flag is
     * cleared and the press is handled as a normal click.
     */
    private boolean ignoreNextBindClick;
    /**
     * String setting that receives typed characters; editingBuffer holds the text being typed, and
     * each edit is written back with setValue at once.
     */
    private StringSetting editingSetting;
    private String editingBuffer = "";
    /**
     * Slider dragged with the left button; method_25403 updates it from mouse x until the button
     * is released.
     */
    private IntSetting draggingSetting;
    /**
     * Set by a left press on the settings header; dragOffsetX/Y keep the grab point under the
     * cursor so the panel does not jump to the mouse.
     */
    private boolean draggingPanel;
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Shows the description box under the settings header, which moves the keybind row and every
     * setting row down by getInfoPanelHeight.
     */
    private boolean showModuleInfo;
    /**
     * Settings panel position; settingsPosInit makes method_25426 place it only once, so a later
     * resize keeps the user's position, clamped to the new bounds.
     */
    private int settingsPanelX;
    private int settingsPanelY;
    private boolean settingsPosInit;
    /**
     * Theme and accent read once at the start of each frame so that every draw helper in that
     * frame uses the same colors.
     */
    private ThemePreset renderTheme;
    private int renderAccent;

    public ClickGuiScreen() {
        super(class_2561.method_43470("Astor Interface"));
    }

    /**
     * Recomputes panel and row dimensions from the window's GUI scale, growing no further than the screen holds the
     * tallest settings panel (220x294 at base size, twelve rows).
     */
    private void updateSizes() {
        // Half of method_4495 gives the scale, with 1.0 used when field_22787 or its method_22683
        // is null; for example a value of 4 gives 2.0.
        double scale = this.field_22787 != null && this.field_22787.method_22683() != null
                ? this.field_22787.method_22683().method_4495() / 2.0
                : 1.0;
        // Example: scale 2.0 with field_22789 = 300 gives min(2.0, 300/220 ≈ 1.36, ...) = 1.36 if
        // the second ratio is not smaller.
        scale = Math.min(scale, Math.min(this.field_22789 / 220.0, this.field_22790 / 294.0));

        // Sizes never shrink below base size, even when the window is smaller than 220x294, so
        // panels can then reach past the edges.
        if (scale < 1.0) {
            scale = 1.0;
        }

        // Each cast truncates; at scale 1.36 panelWidth is 204 and headerHeight is 24 (from
        // 24.48).
        panelWidth = (int)(150.0 * scale);
        headerHeight = (int)(18.0 * scale);
        rowHeight = (int)(14.0 * scale);
        padding = (int)(6.0 * scale);
        gap = (int)(12.0 * scale);
        topMargin = (int)(30.0 * scale);
        scrollStep = (int)(16.0 * scale);
        settingsWidth = (int)(220.0 * scale);
        settingsRowHeight = (int)(22.0 * scale);
        sliderWidth = (int)(90.0 * scale);
        sliderHeight = (int)(4.0 * scale);
        themeButtonWidth = (int)(52.0 * scale);
        themeButtonHeight = (int)(16.0 * scale);
        configButtonWidth = (int)(56.0 * scale);
        configButtonHeight = (int)(16.0 * scale);
        editorButtonWidth = (int)(78.0 * scale);
        editorButtonHeight = (int)(16.0 * scale);
        topBarHeight = (int)(26.0 * scale);
        panelShadow = (int)(4.0 * scale);
        rowIndicatorWidth = (int)(2.0 * scale);
        brandX = (int)(8.0 * scale);
        brandY = (int)(6.0 * scale);
    }

    /**
     * Runs each frame after the sizes are set and only ever widens panelWidth and settingsWidth,
     * within the limits below.
     */
    private void recalculateLayout() {
        int widestModule = 0;

        // With no ModuleManager yet, widestModule stays 0 and the scaled panelWidth is kept.
        if (ModuleManager.get() != null) {
            for (Module module : ModuleManager.get().getAll()) {
                widestModule = Math.max(widestModule, this.field_22793.method_1727(module.getName()));
            }
        }

        // Example at scale 1: a 100-pixel name with padding 6 needs 100 + 12 + 22 = 134, so the
        // base 150 is kept.
        panelWidth = Math.max(panelWidth, widestModule + padding * 2 + 22);

        // With nothing selected, only the 220 floor applies and no setting text is measured.
        if (selectedModule == null) {
            settingsWidth = Math.max(settingsWidth, 220);
            return;
        }

        // Measures the header name, the "Keybind" label and the current keybind text, which share
        // the panel's width with the settings.
        int widestSetting = this.field_22793.method_1727(selectedModule.getName());
        widestSetting = Math.max(widestSetting, this.field_22793.method_1727("Keybind"));
        widestSetting = Math.max(widestSetting, this.field_22793.method_1727(selectedModule.getKeybind().toString()));

        // Measures each setting name and its shown value, formatted the same way drawSettings
        // formats them, including the "_" caret of a string being edited.
        for (Setting<?> setting : selectedModule.settings) {
            widestSetting = Math.max(widestSetting, this.field_22793.method_1727(setting.name));

            if (setting instanceof BooleanSetting booleanSetting) {
                widestSetting = Math.max(widestSetting,
                        this.field_22793.method_1727(booleanSetting.getValue() ? "On" : "Off"));
            } else if (setting instanceof IntSetting intSetting) {
                widestSetting = Math.max(widestSetting, this.field_22793.method_1727(formatIntValue(intSetting)));
            } else if (setting instanceof ModeSetting modeSetting) {
                widestSetting = Math.max(widestSetting, this.field_22793.method_1727(modeSetting.getValue()));
            } else if (setting instanceof StringSetting stringSetting) {
                widestSetting = Math.max(widestSetting, this.field_22793.method_1727(formatStringValue(stringSetting)));
            }
        }

        // Room kept beside the widest text for the slider, four paddings and 48 extra pixels; at
        // scale 1 that is 90 + 24 + 48 = 162.
        int sliderSpace = sliderWidth + padding * 4 + 48;
        // Example: widest text 80 at scale 1 gives max(80 + 162, 220) = 242, which replaces 220 if
        // larger.
        settingsWidth = Math.max(settingsWidth, Math.max(widestSetting + sliderSpace, 220));
        // Caps the width at field_22789 - gap, but never below 220, so a narrow window can still
        // get a 220-wide panel.
        settingsWidth = Math.min(settingsWidth, Math.max(220, field_22789 - gap));
    }

    @Override
    protected void method_25426() {
        // updateSizes must run first because the starting X position below is derived from
        // settingsWidth.
        updateSizes();
        if (!settingsPosInit) {
            // The first placement puts the panel at the right edge, one gap in from the side, at
            // topMargin.
            settingsPanelX = field_22789 - settingsWidth - gap;
            settingsPanelY = topMargin;
            settingsPosInit = true;
        }
        // Pulls a position kept from before a resize back inside the new bounds.
        clampSettingsPosition();
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Theme snapshot for this frame; the draw helpers below read renderTheme and renderAccent.
        renderTheme = ThemeManager.getPreset();
        renderAccent = ThemeManager.getAccentColor();

        // Drawing order sets the stacking: background, top bar and its buttons first, then
        // category panels, then the settings panel over them, then the hint.
        drawBackground(context);
        drawTopBar(context);
        drawBrand(context);
        drawConfigButton(context, mouseX, mouseY);
        drawEditorButton(context, mouseX, mouseY);
        drawThemeButton(context, mouseX, mouseY);

        // Creates the manager on first use so that getGroup below has one; the top-bar buttons
        // above do not need it.
        if (ModuleManager.get() == null) {
            ModuleManager.init();
        }

        Category[] categories = Category.values();
        // Must come before getColumnCount, because the column count depends on the widened
        // panelWidth.
        recalculateLayout();

        int cols = getColumnCount();
        int totalHeight = getLayoutHeight(categories, cols);
        // Example: total height 500, topMargin 30, gap 12 and field_22790 400 give 400 - 542 =
        // -142; a layout that fits gives 0.
        minScroll = Math.min(0, field_22790 - (topMargin + totalHeight + gap));
        // Re-clamps because the layout may have shrunk since the last scroll, for example after a
        // resize.
        scrollY = clamp(scrollY, minScroll, 0);
        int[] columnHeights = new int[cols];

        // Each category panel goes into the shortest column so far (ties go to the lowest index);
        // columnHeights counts panel height plus gap.
        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            List<Module> modules = ModuleManager.get().getGroup(category);
            int panelHeight = getPanelHeight(modules);
            int col = getShortestColumn(columnHeights);
            int x = gap + col * (panelWidth + gap);
            int y = topMargin + scrollY + columnHeights[col];
            columnHeights[col] += panelHeight + gap;

            // Skips panels fully above or below the visible area; the column height was already
            // advanced, so later panels keep their places.
            if (y + panelHeight < 0 || y > field_22790) {
                continue;
            }

            drawPanel(context, x, y, panelHeight, category, modules, mouseX, mouseY);
        }

        // Clamps again because the settings height changes when another module is selected or the
        // info box is toggled.
        clampSettingsPosition();
        drawSettings(context, mouseX, mouseY);
        drawRightClickHint(context);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Left empty, so this hook draws nothing; the background comes from drawBackground inside
     * method_25394.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Handles a press in a fixed order: a pending keybind capture, the three top-bar buttons, the
     * settings panel and its header, then module rows. The first match consumes the press.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While binding, any mouse button (including ones other than 0 and 1) becomes the keybind,
        // the binding ends, the config is saved, and nothing else sees the press.
        if (bindingModule != null) {
            if (!ignoreNextBindClick) {
                bindingModule.getKeybind().setMouseButton(button);
                bindingModule = null;
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            // The ignored press clears the flag and then goes on through the normal checks below.
            ignoreNextBindClick = false;
        }

        // Only left (0) and right (1) reach the menu logic.
        if (button != 0 && button != 1) {
            return false;
        }

        // The row layout below needs the manager, so without one the press is not consumed.
        if (ModuleManager.get() == null) {
            return false;
        }

        // Each top-bar button opens a new screen with this one passed in for the config and theme
        // screens; only left presses count.
        if (button == 0 && isConfigButtonClick(mouseX, mouseY)) {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new ConfigCodeScreen(this));
            }
            return true;
        }

        if (button == 0 && isEditorButtonClick(mouseX, mouseY)) {
            if (this.field_22787 != null) {
                // selectedModule is passed as it is and may be null when no module has been
                // right-clicked.
                this.field_22787.method_1507(new ModuleInfoEditorScreen(this, selectedModule));
            }
            return true;
        }

        if (button == 0 && isThemeButtonClick(mouseX, mouseY)) {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new ThemeScreen(this));
            }
            return true;
        }

        // The settings panel is tested before module rows, so presses on it never reach a category
        // panel drawn underneath it.
        if (selectedModule != null) {
            if (handleSettingsClick(mouseX, mouseY, button)) {
                return true;
            }

            // handleSettingsClick returns false for the header outside the Info button, so this
            // branch starts a header drag; offsets are taken from the panel's top-left corner.
            if (button == 0 && isInsideSettingsHeader(mouseX, mouseY)) {
                draggingPanel = true;
                dragOffsetX = (int)mouseX - settingsX();
                dragOffsetY = (int)mouseY - settingsY();
                return true;
            }
        }

        // Repeats the placement loop in method_25394 with the same scrollY and panelWidth; any
        // layout change there must be made here as well, or hit areas stop matching the drawn
        // rows.
        Category[] categories = Category.values();
        int cols = getColumnCount();
        int[] columnHeights = new int[cols];

        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            List<Module> modules = ModuleManager.get().getGroup(category);
            int panelHeight = getPanelHeight(modules);
            int col = getShortestColumn(columnHeights);
            int x = gap + col * (panelWidth + gap);
            int y = topMargin + scrollY + columnHeights[col];
            columnHeights[col] += panelHeight + gap;

            // Skips the same off-screen panels that rendering skips, after advancing the column
            // height the same way.
            if (y + panelHeight < 0 || y > field_22790) {
                continue;
            }

            int startY = y + headerHeight + padding;

            for (int m = 0; m < modules.size(); m++) {
                int rowY = startY + m * rowHeight;
                // Inclusive bounds on both ends, so a y on the line between two rows matches the
                // upper row, which is checked first.
                if (mouseX >= x + padding && mouseX <= x + panelWidth - padding
                        && mouseY >= rowY && mouseY <= rowY + rowHeight) {
                    Module target = modules.get(m);
                    // Left press toggles the module; right press selects it and resets binding,
                    // text editing, slider dragging and the info box, so no state from the
                    // previous module carries over.
                    if (button == 0) {
                        target.toggle();
                    } else {
                        selectedModule = target;
                        bindingModule = null;
                        editingSetting = null;
                        editingBuffer = "";
                        draggingSetting = null;
                        showModuleInfo = false;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With minScroll 0 nothing can scroll, so the input goes to the superclass.
        if (minScroll == 0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // Example: verticalAmount 1 with scrollStep 16 raises scrollY by 16 and moves content
        // down, stopping at 0; the int cast drops fractions, so 0.5 gives 8.
        scrollY = clamp(scrollY + (int)(verticalAmount * scrollStep), minScroll, 0);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // A slider drag takes priority over a panel drag; both react only to the left button.
        if (draggingSetting != null && button == 0) {
            setIntSettingFromMouse(draggingSetting, mouseX);
            return true;
        }

        if (draggingPanel && button == 0) {
            // New position is the mouse minus the grab offset, clamped to the screen; when the
            // panel is larger than the screen, clamp returns 0.
            settingsPanelX = clamp((int)mouseX - dragOffsetX, 0, field_22789 - settingsWidth);
            settingsPanelY = clamp((int)mouseY - dragOffsetY, 0, field_22790 - getSettingsHeight());
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release ends the slider drag if one is active; otherwise it ends a panel drag.
        if (button == 0 && draggingSetting != null) {
            draggingSetting = null;
            return true;
        }

        if (button == 0 && draggingPanel) {
            draggingPanel = false;
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // During a binding, Escape cancels and keeps the old keybind, Backspace or Delete clears
        // it, and any other key, Enter included, becomes the new keybind. Every key ends the
        // binding.
        if (bindingModule != null) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                bindingModule = null;
                return true;
            }

            if (keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
                bindingModule.getKeybind().clear();
                bindingModule = null;
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            bindingModule.getKeybind().setKey(keyCode);
            bindingModule = null;
            if (ModuleManager.get() != null) {
                ModuleManager.get().saveConfig();
            }
            return true;
        }

        // While a string is being edited, Backspace removes the last character and saves at once,
        // and Enter, keypad Enter or Escape only end editing. Other keys fall through to the
        // checks below.
        if (editingSetting != null) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!editingBuffer.isEmpty()) {
                    // Example: buffer "abc" becomes "ab" and is written to the setting right away;
                    // an empty buffer is left alone but the key is still consumed.
                    editingBuffer = editingBuffer.substring(0, editingBuffer.length() - 1);
                    editingSetting.setValue(editingBuffer);
                    if (ModuleManager.get() != null) {
                        ModuleManager.get().saveConfig();
                    }
                }
                return true;
            }

            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
                editingSetting = null;
                return true;
            }
        }

        // Reached by Escape only when no edit or binding took it above; Escape or the open-GUI key
        // closes the screen through method_25419.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || Astor.matchesOpenGuiKey(keyCode, scanCode)) {
            method_25419();
            return true;
        }

        if (Astor.matchesOpenHudEditorKey(keyCode, scanCode)) {
            if (this.field_22787 != null) {
                // The HUD editor key replaces this screen with a new HUDEditorScreen, which gets
                // no reference back to this one.
                this.field_22787.method_1507(new HUDEditorScreen());
            }
            return true;
        }

        return false;
    }

    /**
     * Receives typed characters; while editing, each printable character is appended and saved,
     * and every character, control ones included, is consumed.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (editingSetting != null) {
            if (!Character.isISOControl(chr)) {
                editingBuffer += chr;
                editingSetting.setValue(editingBuffer);
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
            }
            return true;
        }

        return false;
    }

    private void drawBackground(class_332 context) {
        // Hands the frame's theme and accent, plus ThemeManager's two background colors and style,
        // to BackgroundRenderer.
        BackgroundRenderer.render(context, field_22789, field_22790, renderTheme, renderAccent,
                ThemeManager.getBackgroundTop(), ThemeManager.getBackgroundBottom(), ThemeManager.getBackgroundStyle());
    }

    /**
     * Draws one category panel: shadow, body, header gradient with an accent line, title,
     * module-count badge, then one row per module at rowHeight steps, matching the hit test in
     * method_25402.
     */
    private void drawPanel(class_332 context, int x, int y, int height, Category category,
                           List<Module> modules, int mouseX, int mouseY) {
        int panelRight = x + panelWidth;
        int panelBottom = y + height;
        drawPanelShadow(context, x, y, panelRight, panelBottom);
        context.method_25294(x, y, panelRight, panelBottom, renderTheme.panel);
        // The header runs from the header color blended 8% toward the accent down to the header
        // color darkened by 25%; drawSettings uses the same pair.
        int headerTop = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.08f);
        int headerBottom = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, x, y, panelRight, y + headerHeight, headerTop, headerBottom);
        // A faint accent line sits on the header's last pixel row, and a lighter line sits one
        // pixel below the header.
        context.method_25294(x, y + headerHeight - 1, panelRight, y + headerHeight, ColorUtil.withAlpha(renderAccent, 64));
        context.method_25294(x + 1, y + headerHeight + 1, panelRight - 1, y + headerHeight + 2, ColorUtil.withAlpha(renderTheme.textPrimary, 16));
        drawBorder(context, x, y, panelRight, panelBottom, renderTheme.border);

        // Leaves 26 pixels beside the title for the count badge; the name is shortened by
        // TextFitUtil when it does not fit.
        TextFitUtil.drawFit(context, this.field_22793, category.toString(), x + padding, y + 5, renderTheme.textPrimary,
                Math.max(0, panelWidth - padding * 2 - 26));
        String count = String.valueOf(modules.size());
        // The badge is the count text plus 8 pixels, right-aligned inside padding; for example, a
        // 12-pixel "12" gives a 20-pixel badge.
        int countWidth = this.field_22793.method_1727(count) + 8;
        int countLeft = panelRight - padding - countWidth;
        context.method_25294(countLeft, y + 4, panelRight - padding, y + headerHeight - 4,
                ColorUtil.withAlpha(renderAccent, 36));
        drawBorder(context, countLeft, y + 4, panelRight - padding, y + headerHeight - 4,
                ColorUtil.withAlpha(renderAccent, 85));
        context.method_25303(this.field_22793, count, countLeft + 4, y + 5, renderTheme.textPrimary);

        // An empty category shows a muted "No modules" line, which fills the single row that
        // getPanelHeight reserves for it.
        if (modules.isEmpty()) {
            context.method_25303(this.field_22793, "No modules", x + padding, y + headerHeight + padding, renderTheme.textMuted);
            return;
        }

        int listY = y + headerHeight + padding;

        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            int rowY = listY + i * rowHeight;
            int rowRight = x + panelWidth - padding;
            // rowBottom stops one pixel short of the next row, leaving a gap; the click test in
            // method_25402 uses the full rowHeight, so its area is slightly larger.
            int rowBottom = rowY + rowHeight - 1;
            int rowLeft = x + padding;
            boolean hovered = mouseX >= rowLeft && mouseX <= rowRight
                    && mouseY >= rowY && mouseY <= rowBottom;
            // Active rows use the accent at alpha 50, or 72 when hovered; inactive rows use
            // textPrimary at 24, or 38 when hovered.
            int rowColor;
            if (module.isActive()) {
                rowColor = ColorUtil.withAlpha(renderAccent, hovered ? 72 : 50);
            } else if (hovered) {
                rowColor = ColorUtil.withAlpha(renderTheme.textPrimary, 38);
            } else {
                rowColor = ColorUtil.withAlpha(renderTheme.textPrimary, 24);
            }
            context.method_25294(rowLeft, rowY + 1, rowRight, rowBottom, rowColor);
            // A rowIndicatorWidth-wide bar on the left marks active rows in the accent and hovered
            // inactive rows in a translucent textSecondary.
            if (module.isActive() || hovered) {
                int indicatorColor = module.isActive() ? renderAccent : ColorUtil.withAlpha(renderTheme.textSecondary, 160);
                context.method_25294(rowLeft, rowY + 1, rowLeft + rowIndicatorWidth, rowBottom, indicatorColor);
            }
            int color = module.isActive() ? renderAccent : renderTheme.textSecondary;
            TextFitUtil.drawFit(context, this.field_22793, module.getName(),
                    rowLeft + 6, rowY + 2, color, Math.max(0, rowRight - (rowLeft + 6)));
        }
    }

    /**
     * Stacks the settings panel top to bottom: header with name and Info button, optional
     * description box, keybind row, then one settingsRowHeight row per setting.
     * handleSettingsClick and getSettingsHeight use the same offsets.
     */
    private void drawSettings(class_332 context, int mouseX, int mouseY) {
        if (selectedModule == null) {
            return;
        }

        int x = settingsX();
        int y = settingsY();
        int height = getSettingsHeight();
        drawPanelShadow(context, x, y, x + settingsWidth, y + height);
        context.method_25294(x, y, x + settingsWidth, y + height, renderTheme.panel);
        int headerTop = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.08f);
        int headerBottom = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, x, y, x + settingsWidth, y + headerHeight, headerTop, headerBottom);
        context.method_25294(x, y + headerHeight - 1, x + settingsWidth, y + headerHeight, ColorUtil.withAlpha(renderAccent, 64));
        context.method_25294(x + 1, y + headerHeight + 1, x + settingsWidth - 1, y + headerHeight + 2,
                ColorUtil.withAlpha(renderTheme.textPrimary, 16));
        drawBorder(context, x, y, x + settingsWidth, y + height, renderTheme.border);
        context.method_25303(this.field_22793, selectedModule.getName(), x + padding, y + 5, renderTheme.textPrimary);
        drawInfoButton(context, x, y, mouseX, mouseY);

        int listY = y + headerHeight + padding;
        if (showModuleInfo) {
            // drawModuleInfo returns the box height plus a 6-pixel gap, which equals
            // getInfoPanelHeight, so drawn rows line up with clickable rows.
            listY += drawModuleInfo(context, x, listY);
        }

        int keybindRowY = listY;
        int keybindLeft = x + padding;
        int keybindRight = x + settingsWidth - padding;
        boolean keybindHovered = mouseX >= keybindLeft && mouseX <= keybindRight
                && mouseY >= keybindRowY && mouseY <= keybindRowY + settingsRowHeight;
        // Keybind row shading in rising priority: base stripe, hover tint, then a stronger accent
        // while this module is waiting for a binding.
        int keybindColor = ColorUtil.withAlpha(renderTheme.header, 82);
        if (keybindHovered) {
            keybindColor = ColorUtil.withAlpha(renderAccent, 40);
        }
        if (bindingModule == selectedModule) {
            keybindColor = ColorUtil.withAlpha(renderAccent, 52);
        }
        context.method_25294(keybindLeft, keybindRowY + 1, keybindRight, keybindRowY + settingsRowHeight - 1, keybindColor);

        String keybindLabel = "Keybind";
        // While binding, the value side shows a prompt in place of the current keybind text.
        String keybindValue = bindingModule == selectedModule ? "Press a key or mouse button..." : selectedModule.getKeybind().toString();
        // The value is fitted to the row width minus the label and 12 pixels, then right-aligned
        // by its fitted width so it ends at the inner padding.
        int keybindValueWidth = this.field_22793.method_1727(TextFitUtil.fit(keybindValue, this.field_22793,
                Math.max(0, keybindRight - keybindLeft - this.field_22793.method_1727(keybindLabel) - 12)));
        keybindValue = TextFitUtil.fit(keybindValue, this.field_22793,
                Math.max(0, keybindRight - keybindLeft - this.field_22793.method_1727(keybindLabel) - 12));
        int keybindValueX = x + settingsWidth - padding - keybindValueWidth;
        context.method_25303(this.field_22793, keybindLabel, x + padding, keybindRowY + 2, renderTheme.textSecondary);
        context.method_25303(this.field_22793, keybindValue, keybindValueX, keybindRowY + 2, renderTheme.textSecondary);

        listY += settingsRowHeight;

        for (int i = 0; i < selectedModule.settings.size(); i++) {
            Setting<?> setting = selectedModule.settings.get(i);
            int rowY = listY + i * settingsRowHeight;
            int rowLeft = x + padding;
            int rowRight = x + settingsWidth - padding;
            boolean hovered = mouseX >= rowLeft && mouseX <= rowRight
                    && mouseY >= rowY && mouseY <= rowY + settingsRowHeight;
            // Alternate rows use alpha 82 and 70 for striping; hover replaces that with an accent
            // tint, and the row being edited uses a stronger accent over both.
            int rowColor = i % 2 == 0 ? ColorUtil.withAlpha(renderTheme.header, 82) : ColorUtil.withAlpha(renderTheme.header, 70);
            if (hovered) {
                rowColor = ColorUtil.withAlpha(renderAccent, 40);
            }
            if (setting == editingSetting) {
                rowColor = ColorUtil.withAlpha(renderAccent, 52);
            }
            context.method_25294(rowLeft, rowY + 1, rowRight, rowY + settingsRowHeight - 1, rowColor);

            // Integer rows show the label at the left, the formatted value ending 6 pixels left of
            // the slider, and the slider near the row's bottom edge.
            if (setting instanceof IntSetting intSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + padding) - 12));
                String valueText = formatIntValue(intSetting);
                int sliderX = sliderX();
                int valueX = sliderX - 6 - this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX - 8));
                context.method_25303(this.field_22793, label, x + padding, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, renderTheme.textSecondary);
                drawSlider(context, intSetting, sliderX, sliderY(rowY));
            } else if (setting instanceof ModeSetting modeSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + padding) - 12));
                String valueText = modeSetting.getValue();
                int valueWidth = this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8));
                int valueX = x + settingsWidth - padding - valueWidth;
                context.method_25303(this.field_22793, label, x + padding, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, renderAccent);
            } else if (setting instanceof StringSetting stringSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + padding) - 12));
                String valueText = formatStringValue(stringSetting);
                int valueWidth = this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8));
                int valueX = x + settingsWidth - padding - valueWidth;
                int color = setting == editingSetting ? renderTheme.textPrimary : renderTheme.textSecondary;
                context.method_25303(this.field_22793, label, x + padding, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, color);
            } else {
                String label = formatSetting(setting);
                label = TextFitUtil.fit(label, this.field_22793, Math.max(0, sliderX() - (x + padding) - 12));
                int color = renderTheme.textSecondary;
                if (setting instanceof BooleanSetting booleanSetting && booleanSetting.getValue()) {
                    color = renderAccent;
                }
                if (setting == editingSetting) {
                    color = renderTheme.textPrimary;
                }
                context.method_25303(this.field_22793, label, x + padding, rowY + 2, color);
            }
        }
    }

    /**
     * Draws the track, an accent fill from the left edge to the knob, an 8-pixel translucent halo,
     * and a 4-pixel solid knob.
     */
    private void drawSlider(class_332 context, IntSetting setting, int sliderX, int sliderY) {
        int sliderRight = sliderX + sliderWidth;
        int sliderBottom = sliderY + sliderHeight;
        int min = setting.getMin();
        int max = setting.getMax();
        // The range is at least 1 so that min == max cannot divide by zero. Example: min 0, max
        // 200, value 50 and width 90 give percent 0.25 and a knob 23 pixels in (22.5 rounded).
        int range = Math.max(1, max - min);
        float percent = (setting.getValue() - min) / (float)range;
        int knobX = sliderX + Math.round(percent * sliderWidth);

        int trackColor = ColorUtil.withAlpha(renderTheme.textMuted, 112);
        context.method_25294(sliderX, sliderY, sliderRight, sliderBottom, trackColor);
        context.method_25294(sliderX, sliderY, knobX, sliderBottom, renderAccent);
        context.method_25294(knobX - 4, sliderY - 3, knobX + 4, sliderBottom + 3, ColorUtil.withAlpha(renderAccent, 112));
        context.method_25294(knobX - 2, sliderY - 2, knobX + 2, sliderBottom + 2, renderTheme.textPrimary);
    }

    /**
     * Returns false only for presses outside the panel, or in the header area outside the Info
     * button. Every other press inside the panel is consumed, even in gaps between rows, so it
     * cannot reach a module row behind the panel.
     */
    private boolean handleSettingsClick(double mouseX, double mouseY, int button) {
        int x = settingsX();
        int y = settingsY();
        int height = getSettingsHeight();
        if (mouseX < x || mouseX > x + settingsWidth || mouseY < y || mouseY > y + height) {
            return false;
        }

        // The header zone includes the padding strip below the header.
        if (mouseY < y + headerHeight + padding) {
            if (isInfoButtonHovered(mouseX, mouseY)) {
                showModuleInfo = !showModuleInfo;
                return true;
            }
            return false;
        }

        // Adds the info box height so clickable rows shift down exactly as the drawn rows do.
        int listY = y + headerHeight + padding + getInfoPanelHeight();
        int keybindRowY = listY;
        // Keybind row: a right press clears the keybind and saves; a left press starts capture
        // with the ignore flag off, so the next key or mouse press becomes the binding.
        if (mouseY >= keybindRowY && mouseY <= keybindRowY + settingsRowHeight) {
            editingSetting = null;
            editingBuffer = "";
            draggingSetting = null;
            if (button == 1) {
                selectedModule.getKeybind().clear();
                bindingModule = null;
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
            } else {
                bindingModule = selectedModule;
                ignoreNextBindClick = false;
            }
            return true;
        }

        listY += settingsRowHeight;

        for (int i = 0; i < selectedModule.settings.size(); i++) {
            int rowY = listY + i * settingsRowHeight;
            // Rows are inclusive at both ends, so a y on a shared edge hits the earlier row, the
            // keybind row included.
            if (mouseY < rowY || mouseY > rowY + settingsRowHeight) {
                continue;
            }

            Setting<?> setting = selectedModule.settings.get(i);
            // Any press on a setting row ends text editing and slider dragging before the row's
            // own action.
            editingSetting = null;
            editingBuffer = "";
            draggingSetting = null;
            if (setting instanceof BooleanSetting booleanSetting) {
                booleanSetting.setValue(!booleanSetting.getValue());
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            if (setting instanceof IntSetting intSetting) {
                int sliderX = sliderX();
                int sliderY = sliderY(rowY);
                int sliderRight = sliderX + sliderWidth;
                int sliderBottom = sliderY + sliderHeight;

                // The slider hit area is the track plus 4 pixels above and below; a press there
                // jumps to the mouse position, and only a left press starts a drag.
                if (mouseX >= sliderX && mouseX <= sliderRight
                        && mouseY >= sliderY - 4 && mouseY <= sliderBottom + 4) {
                    setIntSettingFromMouse(intSetting, mouseX);
                    if (button == 0) {
                        draggingSetting = intSetting;
                    }
                    if (ModuleManager.get() != null) {
                        ModuleManager.get().saveConfig();
                    }
                    return true;
                }

                // Outside the slider, a left press raises the value by one and a right press
                // lowers it by one; any limits come from IntSetting.setValue.
                int delta = (button == 0) ? 1 : -1;
                intSetting.setValue(intSetting.getValue() + delta);
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            if (setting instanceof ModeSetting modeSetting) {
                // Left steps forward one mode and right steps back one.
                modeSetting.cycle(button == 0 ? 1 : -1);
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            if (setting instanceof StringSetting stringSetting) {
                // A right press empties the string; a left press starts editing with the buffer
                // seeded from the current value, where null becomes empty.
                if (button == 1) {
                    stringSetting.setValue("");
                    if (ModuleManager.get() != null) {
                        ModuleManager.get().saveConfig();
                    }
                    return true;
                }
                editingSetting = stringSetting;
                editingBuffer = stringSetting.getValue() == null ? "" : stringSetting.getValue();
                return true;
            }
        }

        // A press inside the panel that matched no row is still consumed.
        return true;
    }

    /**
     * For types other than boolean and mode, only the name is returned.
     */
    private String formatSetting(Setting<?> setting) {
        if (setting instanceof BooleanSetting booleanSetting) {
            return setting.name + ": " + (booleanSetting.getValue() ? "On" : "Off");
        }
        if (setting instanceof ModeSetting modeSetting) {
            return setting.name + ": " + modeSetting.getValue();
        }
        return setting.name;
    }

    private String formatStringValue(StringSetting setting) {
        String value = setting.getValue() == null ? "" : setting.getValue();
        // The "_" caret is added only for the setting being edited; recalculateLayout measures
        // this same text, so the width allows for it.
        if (setting == editingSetting) {
            value += "_";
        }
        return value;
    }

    private String formatIntValue(IntSetting setting) {
        // Matching ignores case, and "level" is checked before "delay", so a name containing both
        // words gets the level format. Example: "Min Level" at 0 shows "Any", at 3 shows "Level
        // 3".
        String name = setting.name.toLowerCase();
        int value = setting.getValue();

        if (name.contains("level")) {
            return value == 0 ? "Any" : "Level " + value;
        }

        if (name.contains("delay")) {
            return formatDelay(value);
        }

        return String.valueOf(value);
    }

    /**
     * Values of 1000 or more become seconds with one truncated tenth: 1500 gives "1.5s", 2000
     * gives "2s", 1050 gives "1s". Smaller values, negatives included, keep "ms", so 999 gives
     * "999ms".
     */
    private String formatDelay(int value) {
        if (value >= 1000) {
            int seconds = value / 1000;
            int tenths = (value % 1000) / 100;
            return tenths == 0 ? seconds + "s" : seconds + "." + tenths + "s";
        }

        return value + "ms";
    }

    /**
     * Clamps mouse x to the track, turns the position into a fraction, and rounds it onto
     * min..max. Example: min 0, max 200, width 90 and mouse 45 pixels in give 0.5, so 100. It
     * saves on every call, so a drag saves on every move.
     */
    private void setIntSettingFromMouse(IntSetting setting, double mouseX) {
        int sliderX = sliderX();
        int sliderRight = sliderX + sliderWidth;
        double clamped = Math.max(sliderX, Math.min(sliderRight, mouseX));
        double percent = (clamped - sliderX) / sliderWidth;
        int range = Math.max(1, setting.getMax() - setting.getMin());
        int value = setting.getMin() + (int)Math.round(percent * range);
        setting.setValue(value);
        if (ModuleManager.get() != null) {
            ModuleManager.get().saveConfig();
        }
    }

    private int settingsX() {
        return settingsPanelX;
    }

    private int settingsY() {
        return settingsPanelY;
    }

    /**
     * The slider sits right-aligned inside the panel padding at the same x for every row, so
     * setIntSettingFromMouse needs no row.
     */
    private int sliderX() {
        return settingsX() + settingsWidth - padding - sliderWidth;
    }

    /**
     * The track starts 8 pixels above the row's bottom edge; this offset does not follow the GUI
     * scale.
     */
    private int sliderY(int rowY) {
        return rowY + settingsRowHeight - 8;
    }

    /**
     * A null or empty list counts as one row, for "No modules". Example at scale 1 with three
     * modules: 18 + 6 + 42 + 6 = 72.
     */
    private int getPanelHeight(List<Module> modules) {
        int rows = modules == null || modules.isEmpty() ? 1 : modules.size();
        return headerHeight + padding + rows * rowHeight + padding;
    }

    /**
     * Example: field_22789 854, panelWidth 150 and gap 12 give 842 / 162 = 5 columns; it never
     * drops below 1.
     */
    private int getColumnCount() {
        return Math.max(1, (field_22789 - gap) / (panelWidth + gap));
    }

    /**
     * Runs the same shortest-column placement as rendering, without drawing, to find the tallest
     * column; the trailing gap is removed. Without a manager, it returns 0.
     */
    private int getLayoutHeight(Category[] categories, int cols) {
        if (ModuleManager.get() == null) {
            return 0;
        }

        int[] columnHeights = new int[Math.max(1, cols)];

        for (Category category : categories) {
            int col = getShortestColumn(columnHeights);
            columnHeights[col] += getPanelHeight(ModuleManager.get().getGroup(category)) + gap;
        }

        int max = 0;
        for (int columnHeight : columnHeights) {
            max = Math.max(max, columnHeight);
        }
        return Math.max(0, max - gap);
    }

    /**
     * The strict comparison keeps the first of equally short columns, so ties fill from left to
     * right.
     */
    private int getShortestColumn(int[] columnHeights) {
        int best = 0;
        for (int i = 1; i < columnHeights.length; i++) {
            if (columnHeights[i] < columnHeights[best]) {
                best = i;
            }
        }
        return best;
    }

    /**
     * All four one-pixel edges sit inside the given rectangle, so the border does not enlarge the
     * panel.
     */
    private void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }

    private int getSettingsHeight() {
        // One extra row for the keybind row. Example at scale 1 with three settings and no info
        // box: 18 + 6 + 0 + 4 * 22 + 6 = 118.
        int rows = selectedModule == null ? 1 : Math.max(1, selectedModule.settings.size() + 1);
        return headerHeight + padding + getInfoPanelHeight() + rows * settingsRowHeight + padding;
    }

    private void clampSettingsPosition() {
        // Does nothing before method_25426 has first placed the panel.
        if (!settingsPosInit) {
            return;
        }
        int height = getSettingsHeight();
        // Math.max(0, ...) keeps the upper bound at 0 or more, so a panel larger than the screen
        // is pinned to 0 on that axis.
        settingsPanelX = clamp(settingsPanelX, 0, Math.max(0, field_22789 - settingsWidth));
        settingsPanelY = clamp(settingsPanelY, 0, Math.max(0, field_22790 - height));
    }

    private void drawTopBar(class_332 context) {
        int topColor = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.06f);
        int bottomColor = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, 0, 0, field_22789, topBarHeight, topColor, bottomColor);
        context.method_25294(0, topBarHeight - 1, field_22789, topBarHeight, ColorUtil.withAlpha(renderAccent, 85));
        context.method_25294(0, 0, field_22789, 1, ColorUtil.withAlpha(renderTheme.textPrimary, 18));
        // The time wraps every 120 seconds, and the shine moves 45 pixels per second across
        // field_22789 + 80 pixels, starting fully off the left. Example: at 2 seconds, 90 - 80
        // gives shineX 10.
        float time = (System.currentTimeMillis() % 120000L) / 1000.0f;
        int shineWidth = 80;
        int shineX = (int)((time * 45.0f) % (field_22789 + shineWidth)) - shineWidth;
        int shineColor = ColorUtil.withAlpha(ColorUtil.lighten(renderAccent, 0.25f), 40);
        context.method_25294(shineX, 2, shineX + shineWidth, topBarHeight - 2, shineColor);
    }

    private void drawPanelShadow(class_332 context, int left, int top, int right, int bottom) {
        // Two offset shadow layers, alpha 85 then 48, spread down and right by panelShadow.
        int shadow = ColorUtil.withAlpha(0x000000, 85);
        context.method_25294(left + 2, top + 3, right + panelShadow, bottom + panelShadow, shadow);
        context.method_25294(left + 4, top + 5, right + panelShadow + 2, bottom + panelShadow + 2,
                ColorUtil.withAlpha(0x000000, 48));
    }

    private void drawBrand(class_332 context) {
        String label = "AstorClient";
        int textWidth = this.field_22793.method_1727(label);
        int textHeight = this.field_22793.field_2000;
        // The box extends 6 pixels left and 4 above the brand point; a 3-pixel accent stripe marks
        // its left edge, and the text is shifted 4 pixels right to clear it.
        int boxX = brandX - 6;
        int boxY = brandY - 4;
        int boxWidth = textWidth + 18;
        int boxHeight = textHeight + 8;

        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight,
                ColorUtil.withAlpha(renderTheme.header, 230));
        context.method_25294(boxX, boxY, boxX + 3, boxY + boxHeight, renderAccent);
        drawBorder(context, boxX, boxY, boxX + boxWidth, boxY + boxHeight, renderTheme.border);
        context.method_25303(this.field_22793, label, brandX + 4, brandY, renderTheme.textPrimary);
    }

    /**
     * Hover blends the top 18% toward the accent and darkens the bottom further; the Editor and
     * Config buttons use the same scheme.
     */
    private void drawThemeButton(class_332 context, int mouseX, int mouseY) {
        int x = themeButtonX();
        int y = themeButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + themeButtonWidth
                && mouseY >= y && mouseY <= y + themeButtonHeight;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + themeButtonWidth, y + themeButtonHeight, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + themeButtonWidth, y + themeButtonHeight, border);
        context.method_25303(this.field_22793, "Theme", x + 9, y + 4, renderTheme.textPrimary);
    }

    private void drawEditorButton(class_332 context, int mouseX, int mouseY) {
        int x = editorButtonX();
        int y = editorButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + editorButtonWidth
                && mouseY >= y && mouseY <= y + editorButtonHeight;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + editorButtonWidth, y + editorButtonHeight, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + editorButtonWidth, y + editorButtonHeight, border);
        context.method_25303(this.field_22793, "Editor", x + 10, y + 4, renderTheme.textPrimary);
    }

    private void drawConfigButton(class_332 context, int mouseX, int mouseY) {
        int x = configButtonX();
        int y = configButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + configButtonWidth
                && mouseY >= y && mouseY <= y + configButtonHeight;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + configButtonWidth, y + configButtonHeight, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + configButtonWidth, y + configButtonHeight, border);
        context.method_25303(this.field_22793, "Config", x + 10, y + 4, renderTheme.textPrimary);
    }

    /**
     * Buttons run right to left, each 8 pixels apart. Example at scale 1 with field_22789 854:
     * theme x 790, config 726, editor 640, all at y (26 - 16) / 2 = 5.
     */
    private int themeButtonX() {
        return field_22789 - themeButtonWidth - gap;
    }

    private int themeButtonY() {
        return (topBarHeight - themeButtonHeight) / 2;
    }

    private int configButtonX() {
        return themeButtonX() - configButtonWidth - 8;
    }

    private int configButtonY() {
        return (topBarHeight - configButtonHeight) / 2;
    }

    private int editorButtonX() {
        return configButtonX() - editorButtonWidth - 8;
    }

    private int editorButtonY() {
        return (topBarHeight - editorButtonHeight) / 2;
    }

    /**
     * Covers the whole header, Info button included; method_25402 reaches this only after
     * handleSettingsClick has taken presses on the Info button.
     */
    private boolean isInsideSettingsHeader(double mouseX, double mouseY) {
        int x = settingsX();
        int y = settingsY();
        return mouseX >= x && mouseX <= x + settingsWidth && mouseY >= y && mouseY <= y + headerHeight;
    }

    /**
     * If min is greater than max, the result is min.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Fills one-pixel rows with t running from 0 at the top to 1 on the last row; for example,
     * height 5 gives 0, 0.25, 0.5, 0.75 and 1. A one-pixel height uses the top color, and zero or
     * negative heights draw nothing.
     */
    private void drawVerticalGradient(class_332 context, int left, int top, int right, int bottom, int topColor, int bottomColor) {
        int height = bottom - top;
        if (height <= 0) {
            return;
        }

        for (int i = 0; i < height; i++) {
            float t = height == 1 ? 0.0f : i / (float)(height - 1);
            int color = ColorUtil.lerpColor(topColor, bottomColor, t);
            context.method_25294(left, top + i, right, top + i + 1, color);
        }
    }

    /**
     * The three button hit tests reuse the draw positions and sizes with inclusive edges, so hover
     * highlighting and clicks agree.
     */
    private boolean isThemeButtonClick(double mouseX, double mouseY) {
        int x = themeButtonX();
        int y = themeButtonY();
        return mouseX >= x && mouseX <= x + themeButtonWidth
                && mouseY >= y && mouseY <= y + themeButtonHeight;
    }

    private boolean isEditorButtonClick(double mouseX, double mouseY) {
        int x = editorButtonX();
        int y = editorButtonY();
        return mouseX >= x && mouseX <= x + editorButtonWidth
                && mouseY >= y && mouseY <= y + editorButtonHeight;
    }

    private boolean isConfigButtonClick(double mouseX, double mouseY) {
        int x = configButtonX();
        int y = configButtonY();
        return mouseX >= x && mouseX <= x + configButtonWidth
                && mouseY >= y && mouseY <= y + configButtonHeight;
    }

    /**
     * Places the hint at the bottom-right, one gap from each edge, in a box padded 5 pixels on the
     * sides and 4 above and below.
     */
    private void drawRightClickHint(class_332 context) {
        String hint = "Right-click modules to edit them";
        int hintWidth = this.field_22793.method_1727(hint);
        int x = field_22789 - hintWidth - gap;
        int y = field_22790 - this.field_22793.field_2000 - gap;
        int hintPadding = 5;
        context.method_25294(x - hintPadding, y - 4, x + hintWidth + hintPadding, y + this.field_22793.field_2000 + 4,
                ColorUtil.withAlpha(renderTheme.header, 184));
        drawBorder(context, x - hintPadding, y - 4, x + hintWidth + hintPadding, y + this.field_22793.field_2000 + 4,
                ColorUtil.withAlpha(renderAccent, 85));
        context.method_25303(this.field_22793, hint, x, y, renderTheme.textSecondary);
    }

    /**
     * A 42-pixel button at the right of the header, inset 4 pixels from the top and bottom; it
     * stays highlighted while the info box is open. isInfoButtonHovered must use the same
     * geometry.
     */
    private void drawInfoButton(class_332 context, int x, int y, int mouseX, int mouseY) {
        int buttonRight = x + settingsWidth - padding;
        int buttonLeft = buttonRight - 42;
        int buttonTop = y + 4;
        int buttonBottom = y + headerHeight - 4;
        boolean hovered = mouseX >= buttonLeft && mouseX <= buttonRight
                && mouseY >= buttonTop && mouseY <= buttonBottom;

        int fillTop = hovered || showModuleInfo
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered || showModuleInfo
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);
        drawVerticalGradient(context, buttonLeft, buttonTop, buttonRight, buttonBottom, fillTop, fillBottom);
        drawBorder(context, buttonLeft, buttonTop, buttonRight, buttonBottom,
                hovered || showModuleInfo ? renderAccent : renderTheme.buttonBorder);
        context.method_25303(this.field_22793, "Info", buttonLeft + 6, buttonTop + 1, renderTheme.textPrimary);
    }

    private boolean isInfoButtonHovered(double mouseX, double mouseY) {
        int buttonRight = settingsX() + settingsWidth - padding;
        int buttonLeft = buttonRight - 42;
        int buttonTop = settingsY() + 4;
        int buttonBottom = settingsY() + headerHeight - 4;
        return mouseX >= buttonLeft && mouseX <= buttonRight && mouseY >= buttonTop && mouseY <= buttonBottom;
    }

    /**
     * Wraps the description to at most 6 lines, leaving 10 pixels for the 5-pixel inset on each
     * side, with 10 pixels per line plus 12 of padding. Example: 3 lines give a 42-pixel box and a
     * return of 48, the same as getInfoPanelHeight.
     */
    private int drawModuleInfo(class_332 context, int x, int startY) {
        String description = selectedModule.getDescription();
        if (description.isBlank()) {
            description = NO_DESCRIPTION;
        }

        List<String> lines = wrapText(description, settingsWidth - padding * 2 - 10, 6);
        int infoHeight = lines.size() * 10 + 12;
        int left = x + padding;
        int right = x + settingsWidth - padding;
        context.method_25294(left, startY, right, startY + infoHeight,
                ColorUtil.withAlpha(renderTheme.header, 104));
        drawBorder(context, left, startY, right, startY + infoHeight,
                ColorUtil.withAlpha(renderAccent, 80));

        int textY = startY + 6;
        for (String line : lines) {
            context.method_25303(this.field_22793, line, left + 5, textY, renderTheme.textSecondary);
            textY += 10;
        }

        return infoHeight + 6;
    }

    /**
     * Measures the info box without drawing it, for getSettingsHeight and handleSettingsClick; it
     * must wrap the same text at the same width as drawModuleInfo.
     */
    private int getInfoPanelHeight() {
        if (!showModuleInfo || selectedModule == null) {
            return 0;
        }

        String description = selectedModule.getDescription();
        List<String> lines = wrapText(description.isBlank() ? NO_DESCRIPTION : description, settingsWidth - padding * 2 - 10, 6);
        return lines.size() * 10 + 18;
    }

    /**
     * Greedy word wrap per line break. A word wider than maxWidth gets its own line, shortened by
     * TextFitUtil. Output stops once maxLines lines exist, and blank input gives one empty line.
     */
    private List<String> wrapText(String text, int maxWidth, int maxLines) {
        List<String> result = new ArrayList<>();
        if (text == null || text.isBlank()) {
            result.add("");
            return result;
        }

        String[] paragraphs = text.split("\\r?\\n");
        for (String paragraph : paragraphs) {
            String[] words = paragraph.trim().split("\\s+");
            StringBuilder builder = new StringBuilder();
            for (String word : words) {
                if (word.isEmpty()) {
                    continue;
                }

                // Tries to add the word to the current line after a space; if the result fits, it
                // becomes the new current line.
                String candidate = builder.isEmpty() ? word : builder + " " + word;
                if (this.field_22793.method_1727(candidate) <= maxWidth) {
                    builder.setLength(0);
                    builder.append(candidate);
                    continue;
                }

                // Moves the current line to the output before the word that did not fit, stopping
                // if that reaches the limit.
                if (!builder.isEmpty()) {
                    result.add(builder.toString());
                    if (result.size() >= maxLines) {
                        return result;
                    }
                    builder.setLength(0);
                }

                // Checked against the width alone: too wide, it becomes a shortened line of its
                // own; otherwise, it starts the next line.
                if (this.field_22793.method_1727(word) > maxWidth) {
                    result.add(TextFitUtil.fit(word, this.field_22793, maxWidth));
                } else {
                    builder.append(word);
                }

                if (result.size() >= maxLines) {
                    return result;
                }
            }

            // Adds the rest of the paragraph; blank paragraphs add no lines.
            if (!builder.isEmpty()) {
                result.add(builder.toString());
                if (result.size() >= maxLines) {
                    return result;
                }
            }
        }

        // Keeps at least one line, so callers never size a box from an empty list.
        if (result.isEmpty()) {
            result.add("");
        }
        return result;
    }

}
