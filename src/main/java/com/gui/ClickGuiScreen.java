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
    private static final String NO_DESCRIPTION = "No description is available for this module.";

    private int PANEL_WIDTH;
    private int HEADER_HEIGHT;
    private int ROW_HEIGHT;
    private int PADDING;
    private int GAP;
    private int TOP_MARGIN;
    private int SCROLL_STEP;
    private int SETTINGS_WIDTH;
    private int SETTINGS_ROW_HEIGHT;
    private int SLIDER_WIDTH;
    private int SLIDER_HEIGHT;
    private int THEME_BUTTON_WIDTH;
    private int THEME_BUTTON_HEIGHT;
    private int CONFIG_BUTTON_WIDTH;
    private int CONFIG_BUTTON_HEIGHT;
    private int EDITOR_BUTTON_WIDTH;
    private int EDITOR_BUTTON_HEIGHT;
    private int TOP_BAR_HEIGHT;
    private int PANEL_SHADOW;
    private int ROW_INDICATOR_WIDTH;
    private int BRAND_X;
    private int BRAND_Y;

    private int scrollY = 0;
    private int minScroll = 0;

    private Module selectedModule;
    private Module bindingModule;
    private boolean ignoreNextBindClick;
    private StringSetting editingSetting;
    private String editingBuffer = "";
    private IntSetting draggingSetting;
    private boolean draggingPanel;
    private int dragOffsetX;
    private int dragOffsetY;
    private boolean showModuleInfo;
    private int settingsPanelX;
    private int settingsPanelY;
    private boolean settingsPosInit;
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
        double scale = this.field_22787 != null && this.field_22787.method_22683() != null
                ? this.field_22787.method_22683().method_4495() / 2.0
                : 1.0;
        scale = Math.min(scale, Math.min(this.field_22789 / 220.0, this.field_22790 / 294.0));

        if (scale < 1.0) {
            scale = 1.0;
        }

        PANEL_WIDTH = (int)(150.0 * scale);
        HEADER_HEIGHT = (int)(18.0 * scale);
        ROW_HEIGHT = (int)(14.0 * scale);
        PADDING = (int)(6.0 * scale);
        GAP = (int)(12.0 * scale);
        TOP_MARGIN = (int)(30.0 * scale);
        SCROLL_STEP = (int)(16.0 * scale);
        SETTINGS_WIDTH = (int)(220.0 * scale);
        SETTINGS_ROW_HEIGHT = (int)(22.0 * scale);
        SLIDER_WIDTH = (int)(90.0 * scale);
        SLIDER_HEIGHT = (int)(4.0 * scale);
        THEME_BUTTON_WIDTH = (int)(52.0 * scale);
        THEME_BUTTON_HEIGHT = (int)(16.0 * scale);
        CONFIG_BUTTON_WIDTH = (int)(56.0 * scale);
        CONFIG_BUTTON_HEIGHT = (int)(16.0 * scale);
        EDITOR_BUTTON_WIDTH = (int)(78.0 * scale);
        EDITOR_BUTTON_HEIGHT = (int)(16.0 * scale);
        TOP_BAR_HEIGHT = (int)(26.0 * scale);
        PANEL_SHADOW = (int)(4.0 * scale);
        ROW_INDICATOR_WIDTH = (int)(2.0 * scale);
        BRAND_X = (int)(8.0 * scale);
        BRAND_Y = (int)(6.0 * scale);
    }

    private void recalculateLayout() {
        int widestModule = 0;

        if (ModuleManager.get() != null) {
            for (Module module : ModuleManager.get().getAll()) {
                widestModule = Math.max(widestModule, this.field_22793.method_1727(module.getName()));
            }
        }

        PANEL_WIDTH = Math.max(PANEL_WIDTH, widestModule + PADDING * 2 + 22);

        if (selectedModule == null) {
            SETTINGS_WIDTH = Math.max(SETTINGS_WIDTH, 220);
            return;
        }

        int widestSetting = this.field_22793.method_1727(selectedModule.getName());
        widestSetting = Math.max(widestSetting, this.field_22793.method_1727("Keybind"));
        widestSetting = Math.max(widestSetting, this.field_22793.method_1727(selectedModule.getKeybind().toString()));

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

        int sliderSpace = SLIDER_WIDTH + PADDING * 4 + 48;
        SETTINGS_WIDTH = Math.max(SETTINGS_WIDTH, Math.max(widestSetting + sliderSpace, 220));
        SETTINGS_WIDTH = Math.min(SETTINGS_WIDTH, Math.max(220, field_22789 - GAP));
    }

    @Override
    protected void method_25426() {
        updateSizes();
        if (!settingsPosInit) {
            settingsPanelX = field_22789 - SETTINGS_WIDTH - GAP;
            settingsPanelY = TOP_MARGIN;
            settingsPosInit = true;
        }
        clampSettingsPosition();
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        renderTheme = ThemeManager.getPreset();
        renderAccent = ThemeManager.getAccentColor();

        drawBackground(context);
        drawTopBar(context);
        drawBrand(context);
        drawConfigButton(context, mouseX, mouseY);
        drawEditorButton(context, mouseX, mouseY);
        drawThemeButton(context, mouseX, mouseY);

        if (ModuleManager.get() == null) {
            ModuleManager.init();
        }

        Category[] categories = Category.values();
        recalculateLayout();

        int cols = getColumnCount();
        int totalHeight = getLayoutHeight(categories, cols);
        minScroll = Math.min(0, field_22790 - (TOP_MARGIN + totalHeight + GAP));
        scrollY = clamp(scrollY, minScroll, 0);
        int[] columnHeights = new int[cols];

        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            List<Module> modules = ModuleManager.get().getGroup(category);
            int panelHeight = getPanelHeight(modules);
            int col = getShortestColumn(columnHeights);
            int x = GAP + col * (PANEL_WIDTH + GAP);
            int y = TOP_MARGIN + scrollY + columnHeights[col];
            columnHeights[col] += panelHeight + GAP;

            if (y + panelHeight < 0 || y > field_22790) {
                continue;
            }

            drawPanel(context, x, y, panelHeight, category, modules, mouseX, mouseY);
        }

        clampSettingsPosition();
        drawSettings(context, mouseX, mouseY);
        drawRightClickHint(context);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (bindingModule != null) {
            if (!ignoreNextBindClick) {
                bindingModule.getKeybind().setMouseButton(button);
                bindingModule = null;
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            ignoreNextBindClick = false;
        }

        if (button != 0 && button != 1) {
            return false;
        }

        if (ModuleManager.get() == null) {
            return false;
        }

        if (button == 0 && isConfigButtonClick(mouseX, mouseY)) {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new ConfigCodeScreen(this));
            }
            return true;
        }

        if (button == 0 && isEditorButtonClick(mouseX, mouseY)) {
            if (this.field_22787 != null) {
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

        if (selectedModule != null) {
            if (handleSettingsClick(mouseX, mouseY, button)) {
                return true;
            }

            if (button == 0 && isInsideSettingsHeader(mouseX, mouseY)) {
                draggingPanel = true;
                dragOffsetX = (int)mouseX - settingsX();
                dragOffsetY = (int)mouseY - settingsY();
                return true;
            }
        }

        Category[] categories = Category.values();
        int cols = getColumnCount();
        int[] columnHeights = new int[cols];

        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            List<Module> modules = ModuleManager.get().getGroup(category);
            int panelHeight = getPanelHeight(modules);
            int col = getShortestColumn(columnHeights);
            int x = GAP + col * (PANEL_WIDTH + GAP);
            int y = TOP_MARGIN + scrollY + columnHeights[col];
            columnHeights[col] += panelHeight + GAP;

            if (y + panelHeight < 0 || y > field_22790) {
                continue;
            }

            int startY = y + HEADER_HEIGHT + PADDING;

            for (int m = 0; m < modules.size(); m++) {
                int rowY = startY + m * ROW_HEIGHT;
                if (mouseX >= x + PADDING && mouseX <= x + PANEL_WIDTH - PADDING
                        && mouseY >= rowY && mouseY <= rowY + ROW_HEIGHT) {
                    Module target = modules.get(m);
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
        if (minScroll == 0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        scrollY = clamp(scrollY + (int)(verticalAmount * SCROLL_STEP), minScroll, 0);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingSetting != null && button == 0) {
            setIntSettingFromMouse(draggingSetting, mouseX);
            return true;
        }

        if (draggingPanel && button == 0) {
            settingsPanelX = clamp((int)mouseX - dragOffsetX, 0, field_22789 - SETTINGS_WIDTH);
            settingsPanelY = clamp((int)mouseY - dragOffsetY, 0, field_22790 - getSettingsHeight());
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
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

        if (editingSetting != null) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!editingBuffer.isEmpty()) {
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

        if (keyCode == GLFW.GLFW_KEY_ESCAPE || Astor.matchesOpenGuiKey(keyCode, scanCode)) {
            method_25419();
            return true;
        }

        if (Astor.matchesOpenHudEditorKey(keyCode, scanCode)) {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new HUDEditorScreen());
            }
            return true;
        }

        return false;
    }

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
        BackgroundRenderer.render(context, field_22789, field_22790, renderTheme, renderAccent,
                ThemeManager.getBackgroundTop(), ThemeManager.getBackgroundBottom(), ThemeManager.getBackgroundStyle());
    }

    private void drawPanel(class_332 context, int x, int y, int height, Category category,
                           List<Module> modules, int mouseX, int mouseY) {
        int panelRight = x + PANEL_WIDTH;
        int panelBottom = y + height;
        drawPanelShadow(context, x, y, panelRight, panelBottom);
        context.method_25294(x, y, panelRight, panelBottom, renderTheme.panel);
        int headerTop = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.08f);
        int headerBottom = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, x, y, panelRight, y + HEADER_HEIGHT, headerTop, headerBottom);
        context.method_25294(x, y + HEADER_HEIGHT - 1, panelRight, y + HEADER_HEIGHT, ColorUtil.withAlpha(renderAccent, 64));
        context.method_25294(x + 1, y + HEADER_HEIGHT + 1, panelRight - 1, y + HEADER_HEIGHT + 2, ColorUtil.withAlpha(renderTheme.textPrimary, 16));
        drawBorder(context, x, y, panelRight, panelBottom, renderTheme.border);

        TextFitUtil.drawFit(context, this.field_22793, category.toString(), x + PADDING, y + 5, renderTheme.textPrimary,
                Math.max(0, PANEL_WIDTH - PADDING * 2 - 26));
        String count = String.valueOf(modules.size());
        int countWidth = this.field_22793.method_1727(count) + 8;
        int countLeft = panelRight - PADDING - countWidth;
        context.method_25294(countLeft, y + 4, panelRight - PADDING, y + HEADER_HEIGHT - 4,
                ColorUtil.withAlpha(renderAccent, 36));
        drawBorder(context, countLeft, y + 4, panelRight - PADDING, y + HEADER_HEIGHT - 4,
                ColorUtil.withAlpha(renderAccent, 85));
        context.method_25303(this.field_22793, count, countLeft + 4, y + 5, renderTheme.textPrimary);

        if (modules.isEmpty()) {
            context.method_25303(this.field_22793, "No modules", x + PADDING, y + HEADER_HEIGHT + PADDING, renderTheme.textMuted);
            return;
        }

        int listY = y + HEADER_HEIGHT + PADDING;

        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            int rowY = listY + i * ROW_HEIGHT;
            int rowRight = x + PANEL_WIDTH - PADDING;
            int rowBottom = rowY + ROW_HEIGHT - 1;
            int rowLeft = x + PADDING;
            boolean hovered = mouseX >= rowLeft && mouseX <= rowRight
                    && mouseY >= rowY && mouseY <= rowBottom;
            int rowColor;
            if (module.isActive()) {
                rowColor = ColorUtil.withAlpha(renderAccent, hovered ? 72 : 50);
            } else if (hovered) {
                rowColor = ColorUtil.withAlpha(renderTheme.textPrimary, 38);
            } else {
                rowColor = ColorUtil.withAlpha(renderTheme.textPrimary, 24);
            }
            context.method_25294(rowLeft, rowY + 1, rowRight, rowBottom, rowColor);
            if (module.isActive() || hovered) {
                int indicatorColor = module.isActive() ? renderAccent : ColorUtil.withAlpha(renderTheme.textSecondary, 160);
                context.method_25294(rowLeft, rowY + 1, rowLeft + ROW_INDICATOR_WIDTH, rowBottom, indicatorColor);
            }
            int color = module.isActive() ? renderAccent : renderTheme.textSecondary;
            TextFitUtil.drawFit(context, this.field_22793, module.getName(),
                    rowLeft + 6, rowY + 2, color, Math.max(0, rowRight - (rowLeft + 6)));
        }
    }

    private void drawSettings(class_332 context, int mouseX, int mouseY) {
        if (selectedModule == null) {
            return;
        }

        int x = settingsX();
        int y = settingsY();
        int height = getSettingsHeight();
        drawPanelShadow(context, x, y, x + SETTINGS_WIDTH, y + height);
        context.method_25294(x, y, x + SETTINGS_WIDTH, y + height, renderTheme.panel);
        int headerTop = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.08f);
        int headerBottom = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, x, y, x + SETTINGS_WIDTH, y + HEADER_HEIGHT, headerTop, headerBottom);
        context.method_25294(x, y + HEADER_HEIGHT - 1, x + SETTINGS_WIDTH, y + HEADER_HEIGHT, ColorUtil.withAlpha(renderAccent, 64));
        context.method_25294(x + 1, y + HEADER_HEIGHT + 1, x + SETTINGS_WIDTH - 1, y + HEADER_HEIGHT + 2,
                ColorUtil.withAlpha(renderTheme.textPrimary, 16));
        drawBorder(context, x, y, x + SETTINGS_WIDTH, y + height, renderTheme.border);
        context.method_25303(this.field_22793, selectedModule.getName(), x + PADDING, y + 5, renderTheme.textPrimary);
        drawInfoButton(context, x, y, mouseX, mouseY);

        int listY = y + HEADER_HEIGHT + PADDING;
        if (showModuleInfo) {
            listY += drawModuleInfo(context, x, listY);
        }

        int keybindRowY = listY;
        int keybindLeft = x + PADDING;
        int keybindRight = x + SETTINGS_WIDTH - PADDING;
        boolean keybindHovered = mouseX >= keybindLeft && mouseX <= keybindRight
                && mouseY >= keybindRowY && mouseY <= keybindRowY + SETTINGS_ROW_HEIGHT;
        int keybindColor = ColorUtil.withAlpha(renderTheme.header, 82);
        if (keybindHovered) {
            keybindColor = ColorUtil.withAlpha(renderAccent, 40);
        }
        if (bindingModule == selectedModule) {
            keybindColor = ColorUtil.withAlpha(renderAccent, 52);
        }
        context.method_25294(keybindLeft, keybindRowY + 1, keybindRight, keybindRowY + SETTINGS_ROW_HEIGHT - 1, keybindColor);

        String keybindLabel = "Keybind";
        String keybindValue = bindingModule == selectedModule ? "Press a key or mouse button..." : selectedModule.getKeybind().toString();
        int keybindValueWidth = this.field_22793.method_1727(TextFitUtil.fit(keybindValue, this.field_22793,
                Math.max(0, keybindRight - keybindLeft - this.field_22793.method_1727(keybindLabel) - 12)));
        keybindValue = TextFitUtil.fit(keybindValue, this.field_22793,
                Math.max(0, keybindRight - keybindLeft - this.field_22793.method_1727(keybindLabel) - 12));
        int keybindValueX = x + SETTINGS_WIDTH - PADDING - keybindValueWidth;
        context.method_25303(this.field_22793, keybindLabel, x + PADDING, keybindRowY + 2, renderTheme.textSecondary);
        context.method_25303(this.field_22793, keybindValue, keybindValueX, keybindRowY + 2, renderTheme.textSecondary);

        listY += SETTINGS_ROW_HEIGHT;

        for (int i = 0; i < selectedModule.settings.size(); i++) {
            Setting<?> setting = selectedModule.settings.get(i);
            int rowY = listY + i * SETTINGS_ROW_HEIGHT;
            int rowLeft = x + PADDING;
            int rowRight = x + SETTINGS_WIDTH - PADDING;
            boolean hovered = mouseX >= rowLeft && mouseX <= rowRight
                    && mouseY >= rowY && mouseY <= rowY + SETTINGS_ROW_HEIGHT;
            int rowColor = i % 2 == 0 ? ColorUtil.withAlpha(renderTheme.header, 82) : ColorUtil.withAlpha(renderTheme.header, 70);
            if (hovered) {
                rowColor = ColorUtil.withAlpha(renderAccent, 40);
            }
            if (setting == editingSetting) {
                rowColor = ColorUtil.withAlpha(renderAccent, 52);
            }
            context.method_25294(rowLeft, rowY + 1, rowRight, rowY + SETTINGS_ROW_HEIGHT - 1, rowColor);

            if (setting instanceof IntSetting intSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + PADDING) - 12));
                String valueText = formatIntValue(intSetting);
                int sliderX = sliderX();
                int valueX = sliderX - 6 - this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX - 8));
                context.method_25303(this.field_22793, label, x + PADDING, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, renderTheme.textSecondary);
                drawSlider(context, intSetting, sliderX, sliderY(rowY));
            } else if (setting instanceof ModeSetting modeSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + PADDING) - 12));
                String valueText = modeSetting.getValue();
                int valueWidth = this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8));
                int valueX = x + SETTINGS_WIDTH - PADDING - valueWidth;
                context.method_25303(this.field_22793, label, x + PADDING, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, renderAccent);
            } else if (setting instanceof StringSetting stringSetting) {
                String label = TextFitUtil.fit(setting.name, this.field_22793, Math.max(0, sliderX() - (x + PADDING) - 12));
                String valueText = formatStringValue(stringSetting);
                int valueWidth = this.field_22793.method_1727(TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8)));
                valueText = TextFitUtil.fit(valueText, this.field_22793, Math.max(0, rowRight - sliderX() - 8));
                int valueX = x + SETTINGS_WIDTH - PADDING - valueWidth;
                int color = setting == editingSetting ? renderTheme.textPrimary : renderTheme.textSecondary;
                context.method_25303(this.field_22793, label, x + PADDING, rowY + 2, renderTheme.textSecondary);
                context.method_25303(this.field_22793, valueText, valueX, rowY + 2, color);
            } else {
                String label = formatSetting(setting);
                label = TextFitUtil.fit(label, this.field_22793, Math.max(0, sliderX() - (x + PADDING) - 12));
                int color = renderTheme.textSecondary;
                if (setting instanceof BooleanSetting booleanSetting && booleanSetting.getValue()) {
                    color = renderAccent;
                }
                if (setting == editingSetting) {
                    color = renderTheme.textPrimary;
                }
                context.method_25303(this.field_22793, label, x + PADDING, rowY + 2, color);
            }
        }
    }

    private void drawSlider(class_332 context, IntSetting setting, int sliderX, int sliderY) {
        int sliderRight = sliderX + SLIDER_WIDTH;
        int sliderBottom = sliderY + SLIDER_HEIGHT;
        int min = setting.getMin();
        int max = setting.getMax();
        int range = Math.max(1, max - min);
        float percent = (setting.getValue() - min) / (float)range;
        int knobX = sliderX + Math.round(percent * SLIDER_WIDTH);

        int trackColor = ColorUtil.withAlpha(renderTheme.textMuted, 112);
        context.method_25294(sliderX, sliderY, sliderRight, sliderBottom, trackColor);
        context.method_25294(sliderX, sliderY, knobX, sliderBottom, renderAccent);
        context.method_25294(knobX - 4, sliderY - 3, knobX + 4, sliderBottom + 3, ColorUtil.withAlpha(renderAccent, 112));
        context.method_25294(knobX - 2, sliderY - 2, knobX + 2, sliderBottom + 2, renderTheme.textPrimary);
    }

    private boolean handleSettingsClick(double mouseX, double mouseY, int button) {
        int x = settingsX();
        int y = settingsY();
        int height = getSettingsHeight();
        if (mouseX < x || mouseX > x + SETTINGS_WIDTH || mouseY < y || mouseY > y + height) {
            return false;
        }

        if (mouseY < y + HEADER_HEIGHT + PADDING) {
            if (isInfoButtonHovered(mouseX, mouseY)) {
                showModuleInfo = !showModuleInfo;
                return true;
            }
            return false;
        }

        int listY = y + HEADER_HEIGHT + PADDING + getInfoPanelHeight();
        int keybindRowY = listY;
        if (mouseY >= keybindRowY && mouseY <= keybindRowY + SETTINGS_ROW_HEIGHT) {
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

        listY += SETTINGS_ROW_HEIGHT;

        for (int i = 0; i < selectedModule.settings.size(); i++) {
            int rowY = listY + i * SETTINGS_ROW_HEIGHT;
            if (mouseY < rowY || mouseY > rowY + SETTINGS_ROW_HEIGHT) {
                continue;
            }

            Setting<?> setting = selectedModule.settings.get(i);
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
                int sliderRight = sliderX + SLIDER_WIDTH;
                int sliderBottom = sliderY + SLIDER_HEIGHT;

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

                int delta = (button == 0) ? 1 : -1;
                intSetting.setValue(intSetting.getValue() + delta);
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            if (setting instanceof ModeSetting modeSetting) {
                modeSetting.cycle(button == 0 ? 1 : -1);
                if (ModuleManager.get() != null) {
                    ModuleManager.get().saveConfig();
                }
                return true;
            }

            if (setting instanceof StringSetting stringSetting) {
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

        return true;
    }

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
        if (setting == editingSetting) {
            value += "_";
        }
        return value;
    }

    private String formatIntValue(IntSetting setting) {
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

    private String formatDelay(int value) {
        if (value >= 1000) {
            int seconds = value / 1000;
            int tenths = (value % 1000) / 100;
            return tenths == 0 ? seconds + "s" : seconds + "." + tenths + "s";
        }

        return value + "ms";
    }

    private void setIntSettingFromMouse(IntSetting setting, double mouseX) {
        int sliderX = sliderX();
        int sliderRight = sliderX + SLIDER_WIDTH;
        double clamped = Math.max(sliderX, Math.min(sliderRight, mouseX));
        double percent = (clamped - sliderX) / SLIDER_WIDTH;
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

    private int sliderX() {
        return settingsX() + SETTINGS_WIDTH - PADDING - SLIDER_WIDTH;
    }

    private int sliderY(int rowY) {
        return rowY + SETTINGS_ROW_HEIGHT - 8;
    }

    private int getPanelHeight(List<Module> modules) {
        int rows = modules == null || modules.isEmpty() ? 1 : modules.size();
        return HEADER_HEIGHT + PADDING + rows * ROW_HEIGHT + PADDING;
    }

    private int getColumnCount() {
        return Math.max(1, (field_22789 - GAP) / (PANEL_WIDTH + GAP));
    }

    private int getLayoutHeight(Category[] categories, int cols) {
        if (ModuleManager.get() == null) {
            return 0;
        }

        int[] columnHeights = new int[Math.max(1, cols)];

        for (Category category : categories) {
            int col = getShortestColumn(columnHeights);
            columnHeights[col] += getPanelHeight(ModuleManager.get().getGroup(category)) + GAP;
        }

        int max = 0;
        for (int columnHeight : columnHeights) {
            max = Math.max(max, columnHeight);
        }
        return Math.max(0, max - GAP);
    }

    private int getShortestColumn(int[] columnHeights) {
        int best = 0;
        for (int i = 1; i < columnHeights.length; i++) {
            if (columnHeights[i] < columnHeights[best]) {
                best = i;
            }
        }
        return best;
    }

    private void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }

    private int getSettingsHeight() {
        int rows = selectedModule == null ? 1 : Math.max(1, selectedModule.settings.size() + 1);
        return HEADER_HEIGHT + PADDING + getInfoPanelHeight() + rows * SETTINGS_ROW_HEIGHT + PADDING;
    }

    private void clampSettingsPosition() {
        if (!settingsPosInit) {
            return;
        }
        int height = getSettingsHeight();
        settingsPanelX = clamp(settingsPanelX, 0, Math.max(0, field_22789 - SETTINGS_WIDTH));
        settingsPanelY = clamp(settingsPanelY, 0, Math.max(0, field_22790 - height));
    }

    private void drawTopBar(class_332 context) {
        int topColor = ColorUtil.lerpColor(renderTheme.header, renderAccent, 0.06f);
        int bottomColor = ColorUtil.darken(renderTheme.header, 0.25f);
        drawVerticalGradient(context, 0, 0, field_22789, TOP_BAR_HEIGHT, topColor, bottomColor);
        context.method_25294(0, TOP_BAR_HEIGHT - 1, field_22789, TOP_BAR_HEIGHT, ColorUtil.withAlpha(renderAccent, 85));
        context.method_25294(0, 0, field_22789, 1, ColorUtil.withAlpha(renderTheme.textPrimary, 18));
        float time = (System.currentTimeMillis() % 120000L) / 1000.0f;
        int shineWidth = 80;
        int shineX = (int)((time * 45.0f) % (field_22789 + shineWidth)) - shineWidth;
        int shineColor = ColorUtil.withAlpha(ColorUtil.lighten(renderAccent, 0.25f), 40);
        context.method_25294(shineX, 2, shineX + shineWidth, TOP_BAR_HEIGHT - 2, shineColor);
    }

    private void drawPanelShadow(class_332 context, int left, int top, int right, int bottom) {
        int shadow = ColorUtil.withAlpha(0x000000, 85);
        context.method_25294(left + 2, top + 3, right + PANEL_SHADOW, bottom + PANEL_SHADOW, shadow);
        context.method_25294(left + 4, top + 5, right + PANEL_SHADOW + 2, bottom + PANEL_SHADOW + 2,
                ColorUtil.withAlpha(0x000000, 48));
    }

    private void drawBrand(class_332 context) {
        String label = "AstorClient";
        int textWidth = this.field_22793.method_1727(label);
        int textHeight = this.field_22793.field_2000;
        int boxX = BRAND_X - 6;
        int boxY = BRAND_Y - 4;
        int boxWidth = textWidth + 18;
        int boxHeight = textHeight + 8;

        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight,
                ColorUtil.withAlpha(renderTheme.header, 230));
        context.method_25294(boxX, boxY, boxX + 3, boxY + boxHeight, renderAccent);
        drawBorder(context, boxX, boxY, boxX + boxWidth, boxY + boxHeight, renderTheme.border);
        context.method_25303(this.field_22793, label, BRAND_X + 4, BRAND_Y, renderTheme.textPrimary);
    }

    private void drawThemeButton(class_332 context, int mouseX, int mouseY) {
        int x = themeButtonX();
        int y = themeButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + THEME_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + THEME_BUTTON_HEIGHT;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + THEME_BUTTON_WIDTH, y + THEME_BUTTON_HEIGHT, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + THEME_BUTTON_WIDTH, y + THEME_BUTTON_HEIGHT, border);
        context.method_25303(this.field_22793, "Theme", x + 9, y + 4, renderTheme.textPrimary);
    }

    private void drawEditorButton(class_332 context, int mouseX, int mouseY) {
        int x = editorButtonX();
        int y = editorButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + EDITOR_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + EDITOR_BUTTON_HEIGHT;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + EDITOR_BUTTON_WIDTH, y + EDITOR_BUTTON_HEIGHT, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + EDITOR_BUTTON_WIDTH, y + EDITOR_BUTTON_HEIGHT, border);
        context.method_25303(this.field_22793, "Editor", x + 10, y + 4, renderTheme.textPrimary);
    }

    private void drawConfigButton(class_332 context, int mouseX, int mouseY) {
        int x = configButtonX();
        int y = configButtonY();
        boolean hovered = mouseX >= x && mouseX <= x + CONFIG_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + CONFIG_BUTTON_HEIGHT;

        int fillTop = hovered
                ? ColorUtil.lerpColor(renderTheme.buttonBackground, renderAccent, 0.18f)
                : renderTheme.buttonBackground;
        int fillBottom = hovered
                ? ColorUtil.darken(renderTheme.buttonBackground, 0.2f)
                : ColorUtil.darken(renderTheme.buttonBackground, 0.1f);

        drawVerticalGradient(context, x, y, x + CONFIG_BUTTON_WIDTH, y + CONFIG_BUTTON_HEIGHT, fillTop, fillBottom);
        int border = hovered ? renderAccent : renderTheme.buttonBorder;
        drawBorder(context, x, y, x + CONFIG_BUTTON_WIDTH, y + CONFIG_BUTTON_HEIGHT, border);
        context.method_25303(this.field_22793, "Config", x + 10, y + 4, renderTheme.textPrimary);
    }

    private int themeButtonX() {
        return field_22789 - THEME_BUTTON_WIDTH - GAP;
    }

    private int themeButtonY() {
        return (TOP_BAR_HEIGHT - THEME_BUTTON_HEIGHT) / 2;
    }

    private int configButtonX() {
        return themeButtonX() - CONFIG_BUTTON_WIDTH - 8;
    }

    private int configButtonY() {
        return (TOP_BAR_HEIGHT - CONFIG_BUTTON_HEIGHT) / 2;
    }

    private int editorButtonX() {
        return configButtonX() - EDITOR_BUTTON_WIDTH - 8;
    }

    private int editorButtonY() {
        return (TOP_BAR_HEIGHT - EDITOR_BUTTON_HEIGHT) / 2;
    }

    private boolean isInsideSettingsHeader(double mouseX, double mouseY) {
        int x = settingsX();
        int y = settingsY();
        return mouseX >= x && mouseX <= x + SETTINGS_WIDTH && mouseY >= y && mouseY <= y + HEADER_HEIGHT;
    }

    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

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

    private boolean isThemeButtonClick(double mouseX, double mouseY) {
        int x = themeButtonX();
        int y = themeButtonY();
        return mouseX >= x && mouseX <= x + THEME_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + THEME_BUTTON_HEIGHT;
    }

    private boolean isEditorButtonClick(double mouseX, double mouseY) {
        int x = editorButtonX();
        int y = editorButtonY();
        return mouseX >= x && mouseX <= x + EDITOR_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + EDITOR_BUTTON_HEIGHT;
    }

    private boolean isConfigButtonClick(double mouseX, double mouseY) {
        int x = configButtonX();
        int y = configButtonY();
        return mouseX >= x && mouseX <= x + CONFIG_BUTTON_WIDTH
                && mouseY >= y && mouseY <= y + CONFIG_BUTTON_HEIGHT;
    }

    private void drawRightClickHint(class_332 context) {
        String hint = "Right-click modules to edit them";
        int hintWidth = this.field_22793.method_1727(hint);
        int x = field_22789 - hintWidth - GAP;
        int y = field_22790 - this.field_22793.field_2000 - GAP;
        int padding = 5;
        context.method_25294(x - padding, y - 4, x + hintWidth + padding, y + this.field_22793.field_2000 + 4,
                ColorUtil.withAlpha(renderTheme.header, 184));
        drawBorder(context, x - padding, y - 4, x + hintWidth + padding, y + this.field_22793.field_2000 + 4,
                ColorUtil.withAlpha(renderAccent, 85));
        context.method_25303(this.field_22793, hint, x, y, renderTheme.textSecondary);
    }

    private void drawInfoButton(class_332 context, int x, int y, int mouseX, int mouseY) {
        int buttonRight = x + SETTINGS_WIDTH - PADDING;
        int buttonLeft = buttonRight - 42;
        int buttonTop = y + 4;
        int buttonBottom = y + HEADER_HEIGHT - 4;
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
        int buttonRight = settingsX() + SETTINGS_WIDTH - PADDING;
        int buttonLeft = buttonRight - 42;
        int buttonTop = settingsY() + 4;
        int buttonBottom = settingsY() + HEADER_HEIGHT - 4;
        return mouseX >= buttonLeft && mouseX <= buttonRight && mouseY >= buttonTop && mouseY <= buttonBottom;
    }

    private int drawModuleInfo(class_332 context, int x, int startY) {
        String description = selectedModule.getDescription();
        if (description.isBlank()) {
            description = NO_DESCRIPTION;
        }

        List<String> lines = wrapText(description, SETTINGS_WIDTH - PADDING * 2 - 10, 6);
        int infoHeight = lines.size() * 10 + 12;
        int left = x + PADDING;
        int right = x + SETTINGS_WIDTH - PADDING;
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

    private int getInfoPanelHeight() {
        if (!showModuleInfo || selectedModule == null) {
            return 0;
        }

        String description = selectedModule.getDescription();
        List<String> lines = wrapText(description.isBlank() ? NO_DESCRIPTION : description, SETTINGS_WIDTH - PADDING * 2 - 10, 6);
        return lines.size() * 10 + 18;
    }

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

                String candidate = builder.isEmpty() ? word : builder + " " + word;
                if (this.field_22793.method_1727(candidate) <= maxWidth) {
                    builder.setLength(0);
                    builder.append(candidate);
                    continue;
                }

                if (!builder.isEmpty()) {
                    result.add(builder.toString());
                    if (result.size() >= maxLines) {
                        return result;
                    }
                    builder.setLength(0);
                }

                if (this.field_22793.method_1727(word) > maxWidth) {
                    result.add(TextFitUtil.fit(word, this.field_22793, maxWidth));
                } else {
                    builder.append(word);
                }

                if (result.size() >= maxLines) {
                    return result;
                }
            }

            if (!builder.isEmpty()) {
                result.add(builder.toString());
                if (result.size() >= maxLines) {
                    return result;
                }
            }
        }

        if (result.isEmpty()) {
            result.add("");
        }
        return result;
    }

}
