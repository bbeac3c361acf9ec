/*
 * A screen that shows the current module configuration as a text code and lets the player copy,
 * paste, edit and apply it. The buffer is filled from ConfigShareManager.exportConfigCode at init,
 * and it is replaced by a fresh export after a successful apply. A left click in the text area
 * sets editing, which gates typing, Backspace, Ctrl+C, Ctrl+V and Enter; a left click elsewhere
 * clears it. Sizes are computed from the GUI scale at init, while positions are recomputed at the
 * start of each frame's panel drawing. Mouse hit tests reuse the positions from the last rendered
 * frame.
 */
package com.gui;

import com.module.ModuleManager;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
import com.util.ConfigShareManager;
import com.util.MinecraftCompat;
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
public class ConfigCodeScreen extends class_437 implements LegacyInputScreen {
    /**
     * Must match the five labels in drawButtons and the five cases in handleButtonClick, because
     * hit testing loops this many times.
     */
    private static final int BUTTON_COUNT = 5;

    /**
     * Scaled sizes set by updateSizes at init; updateLayout also clamps panelWidth every frame to
     * leave 12 px on each side.
     */
    private int panelWidth;
    private int headerHeight;
    private int padding;
    private int buttonWidth;
    private int buttonHeight;
    private int topBarHeight;
    private int panelShadow;
    private int brandX;
    private int brandY;
    private int textRowHeight;

    private final class_437 parent;
    /**
     * Typing appends only printable ASCII, while paste, refresh and a successful apply replace the
     * whole text.
     */
    private String codeBuffer = "";
    /**
     * Drawn 14 px above the button row and overwritten by every action, including the refresh at
     * init.
     */
    private String statusText = "Code ready.";
    /**
     * While false, key and character input is ignored except for Escape.
     */
    private boolean editing;

    /**
     * Written by updateLayout during render; the mouse hit tests read these values, and all of
     * them are zero before the first frame.
     */
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int textAreaX;
    private int textAreaY;
    private int textAreaWidth;
    private int textAreaHeight;
    private int buttonStartX;
    private int buttonY;

    public ConfigCodeScreen(class_437 parent) {
        super(class_2561.method_43470("Config Code"));
        this.parent = parent;
    }

    /**
     * Sizes come first, then the buffer is refilled from the live config, so reinitializing the
     * screen discards any unapplied edits.
     */
    @Override
    protected void method_25426() {
        updateSizes();
        refreshCodeFromCurrentConfig();
        super.method_25426();
    }

    /**
     * updateLayout runs after the full-screen background, top bar and brand, which do not use
     * panel positions, but before the panel, text area and buttons, so those use this frame's
     * layout.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();

        drawBackground(context);
        drawTopBar(context, theme, accent);
        drawBrand(context, accent);
        updateLayout();
        drawPanelShadow(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, theme.panel);

        // Header gradient runs from 8% toward the accent down to 25% darker, with a 1 px accent
        // line at alpha 64 on the header's last row.
        int headerTop = ColorUtil.lerpColor(theme.header, accent, 0.08f);
        int headerBottom = ColorUtil.darken(theme.header, 0.25f);
        drawVerticalGradient(context, panelX, panelY, panelX + panelWidth, panelY + headerHeight, headerTop, headerBottom);
        context.method_25294(panelX, panelY + headerHeight - 1, panelX + panelWidth, panelY + headerHeight,
                ColorUtil.withAlpha(accent, 64));
        drawBorder(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight, theme.border);

        context.method_25303(field_22793, "Config Code", panelX + padding, panelY + 5, theme.textPrimary);

        // Fitted by TextFitUtil to the inner width, panelWidth minus padding on both sides.
        context.method_25303(field_22793, TextFitUtil.fit("This code transfers module settings between computers and supported versions.", field_22793, panelWidth - padding * 2), panelX + padding, panelY + headerHeight + 6, theme.textSecondary);

        drawTextArea(context, theme, accent);
        drawButtons(context, theme, accent, mouseX, mouseY);

        context.method_25303(field_22793, TextFitUtil.fit(statusText, field_22793, panelWidth - padding * 2), panelX + padding, buttonY - 14, theme.textMuted);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Empty, so this hook paints nothing; render draws its own background through drawBackground.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Only the left button (0) is handled. A click inside the text area starts editing and is
     * consumed. Any other left click first stops editing, then activates the first button whose
     * rectangle contains the point.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }

        if (isInsideTextArea(mouseX, mouseY)) {
            editing = true;
            return true;
        }

        editing = false;
        for (int i = 0; i < BUTTON_COUNT; i++) {
            if (isButtonHovered(mouseX, mouseY, i)) {
                handleButtonClick(i);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /**
     * Escape leaves even when not editing. Backspace on an empty buffer changes nothing but is
     * still consumed. Keys not matched here return false and are reported as unhandled.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }

        if (!editing) {
            return false;
        }

        if (MinecraftCompat.hasControlDown() && keyCode == GLFW.GLFW_KEY_C) {
            copyCodeToClipboard();
            return true;
        }

        if (MinecraftCompat.hasControlDown() && keyCode == GLFW.GLFW_KEY_V) {
            pasteCodeFromClipboard();
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!codeBuffer.isEmpty()) {
                codeBuffer = codeBuffer.substring(0, codeBuffer.length() - 1);
            }
            return true;
        }

        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            applyCodeBuffer();
            return true;
        }

        return false;
    }

    /**
     * Accepts only characters 32 (space) through 126; anything else, including non-ASCII, returns
     * false.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editing) {
            return false;
        }

        if (chr >= 32 && chr <= 126) {
            codeBuffer += chr;
            return true;
        }

        return false;
    }

    /**
     * Returns to the parent screen instead of closing to the game; nothing happens while no client
     * is attached.
     */
    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    /**
     * Indexes follow the label order in drawButtons: Copy, Paste, Apply, Refresh, Back; any other
     * index does nothing.
     */
    private void handleButtonClick(int index) {
        switch (index) {
            case 0 -> copyCodeToClipboard();
            case 1 -> pasteCodeFromClipboard();
            case 2 -> applyCodeBuffer();
            case 3 -> refreshCodeFromCurrentConfig();
            case 4 -> method_25419();
            default -> {
            }
        }
    }

    /**
     * The trimmed buffer is copied. If it is empty, a fresh export fills both the clipboard and
     * the buffer, so "No code to copy." appears only when the export is empty too.
     */
    private void copyCodeToClipboard() {
        if (field_22787 == null || field_22787.field_1774 == null) {
            statusText = "Copy failed.";
            return;
        }
        String code = sanitizeCode(codeBuffer);
        if (code.isEmpty()) {
            code = ConfigShareManager.exportConfigCode(ModuleManager.get());
            codeBuffer = code;
        }
        field_22787.field_1774.method_1455(code);
        statusText = code.isEmpty() ? "No code to copy." : "Config code copied to clipboard.";
    }

    private void pasteCodeFromClipboard() {
        if (field_22787 == null || field_22787.field_1774 == null) {
            statusText = "Paste failed.";
            return;
        }
        // sanitizeCode turns a null clipboard value into an empty string, which selects the "No
        // config code" status.
        codeBuffer = sanitizeCode(field_22787.field_1774.method_1460());
        statusText = codeBuffer.isEmpty() ? "No config code on the clipboard." : "Code pasted from clipboard.";
    }

    /**
     * An empty or whitespace-only buffer stops before any import. On success the buffer is rebuilt
     * from the now-current config, so it shows the re-exported form rather than the pasted text.
     * On failure the typed text stays so it can be corrected.
     */
    private void applyCodeBuffer() {
        String code = sanitizeCode(codeBuffer);
        if (code.isEmpty()) {
            statusText = "Enter a config code first.";
            return;
        }

        boolean applied = ConfigShareManager.importConfigCode(ModuleManager.get(), code);
        statusText = applied ? "Config applied." : "Invalid config code.";
        if (applied) {
            codeBuffer = ConfigShareManager.exportConfigCode(ModuleManager.get());
        }
    }

    /**
     * Overwrites any edits; an empty export is reported as a failure.
     */
    private void refreshCodeFromCurrentConfig() {
        codeBuffer = ConfigShareManager.exportConfigCode(ModuleManager.get());
        statusText = codeBuffer.isEmpty() ? "Could not generate a config code." : "Current config code loaded.";
    }

    /**
     * Null becomes an empty string; only leading and trailing whitespace is removed, and inner
     * spaces are kept.
     */
    private String sanitizeCode(String code) {
        return code == null ? "" : code.trim();
    }

    private void drawTextArea(class_332 context, ThemePreset theme, int accent) {
        context.method_25294(textAreaX, textAreaY, textAreaX + textAreaWidth, textAreaY + textAreaHeight,
                ColorUtil.withAlpha(theme.header, 150));
        drawBorder(context, textAreaX, textAreaY, textAreaX + textAreaWidth, textAreaY + textAreaHeight,
                editing ? accent : theme.border);

        // An empty buffer shows a single "_" placeholder. The wrap width is the area width minus
        // 12, matching the 6 px text inset on each side.
        List<String> lines = wrapCode(codeBuffer.isEmpty() ? "_" : codeBuffer, textAreaWidth - 12);
        int y = textAreaY + 6;
        // Lines past the area are not drawn. For example, a height of 100 with 10 px rows allows
        // (100 - 10) / 10 = 9 lines, and at least one line is always allowed.
        int maxLines = Math.max(1, (textAreaHeight - 10) / textRowHeight);
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            context.method_25303(field_22793, lines.get(i), textAreaX + 6, y, theme.textPrimary);
            y += textRowHeight;
        }
    }

    private void drawButtons(class_332 context, ThemePreset theme, int accent, int mouseX, int mouseY) {
        String[] labels = {"Copy", "Paste", "Apply", "Refresh", "Back"};
        for (int i = 0; i < labels.length; i++) {
            // Buttons sit left to right with 8 px gaps; isButtonHovered uses the same formula, so
            // drawing and hit testing agree.
            int x = buttonStartX + i * (buttonWidth + 8);
            boolean hovered = isButtonHovered(mouseX, mouseY, i);
            int fillTop = hovered ? ColorUtil.lerpColor(theme.buttonBackground, accent, 0.18f) : theme.buttonBackground;
            int fillBottom = hovered ? ColorUtil.darken(theme.buttonBackground, 0.2f) : ColorUtil.darken(theme.buttonBackground, 0.1f);
            drawVerticalGradient(context, x, buttonY, x + buttonWidth, buttonY + buttonHeight, fillTop, fillBottom);
            drawBorder(context, x, buttonY, x + buttonWidth, buttonY + buttonHeight, hovered ? accent : theme.buttonBorder);
            // The label is centred, but starts no closer than 6 px to the left edge when it is
            // wider than the button.
            int textX = x + Math.max(6, (buttonWidth - field_22793.method_1727(labels[i])) / 2);
            context.method_25303(field_22793, labels[i], textX, buttonY + 4, theme.textPrimary);
        }
    }

    private boolean isButtonHovered(double mouseX, double mouseY, int index) {
        int x = buttonStartX + index * (buttonWidth + 8);
        // Bounds are inclusive on all four sides; the 8 px gaps keep neighbouring buttons from
        // sharing a hit point.
        return mouseX >= x && mouseX <= x + buttonWidth && mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
    }

    private boolean isInsideTextArea(double mouseX, double mouseY) {
        return mouseX >= textAreaX && mouseX <= textAreaX + textAreaWidth
                && mouseY >= textAreaY && mouseY <= textAreaY + textAreaHeight;
    }

    /**
     * Greedy per-character wrap. end grows while the slice from start to end still fits, so when
     * the loop stops, end - 1 is the last end that fitted. For example, with 6 px glyphs and
     * maxWidth 20, widths of 6, 12 and 18 fit and 24 does not, so end = 4 and a 3-character line
     * is cut. If even one character is too wide, it is emitted alone so start always advances.
     */
    private List<String> wrapCode(String code, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (code == null || code.isEmpty()) {
            lines.add("");
            return lines;
        }

        int start = 0;
        while (start < code.length()) {
            int end = start + 1;
            while (end <= code.length() && field_22793.method_1727(code.substring(start, end)) <= maxWidth) {
                end++;
            }
            if (end == start + 1) {
                lines.add(code.substring(start, Math.min(code.length(), start + 1)));
                start++;
            } else {
                int sliceEnd = Math.min(code.length(), end - 1);
                lines.add(code.substring(start, sliceEnd));
                start = sliceEnd;
            }
        }
        return lines;
    }

    private void drawBackground(class_332 context) {
        BackgroundRenderer.render(context, field_22789, field_22790, ThemeManager.getPreset(), ThemeManager.getAccentColor(),
                ThemeManager.getBackgroundTop(), ThemeManager.getBackgroundBottom(), ThemeManager.getBackgroundStyle());
    }

    /**
     * A full-width bar with a gradient from 6% toward the accent to 25% darker, an alpha-85 accent
     * line on its last row and a faint alpha-18 highlight on its top row.
     */
    private void drawTopBar(class_332 context, ThemePreset theme, int accent) {
        int topColor = ColorUtil.lerpColor(theme.header, accent, 0.06f);
        int bottomColor = ColorUtil.darken(theme.header, 0.25f);
        drawVerticalGradient(context, 0, 0, field_22789, topBarHeight, topColor, bottomColor);
        context.method_25294(0, topBarHeight - 1, field_22789, topBarHeight, ColorUtil.withAlpha(accent, 85));
        context.method_25294(0, 0, field_22789, 1, ColorUtil.withAlpha(theme.textPrimary, 18));
    }

    /**
     * Two translucent black rectangles at alpha 85 and 48 extend past the panel's right and bottom
     * edges; they are drawn before the panel, which then covers the overlap.
     */
    private void drawPanelShadow(class_332 context, int left, int top, int right, int bottom) {
        int shadow = ColorUtil.withAlpha(0x000000, 85);
        context.method_25294(left + 2, top + 3, right + panelShadow, bottom + panelShadow, shadow);
        context.method_25294(left + 4, top + 5, right + panelShadow + 2, bottom + panelShadow + 2, ColorUtil.withAlpha(0x000000, 48));
    }

    /**
     * The box starts 6 px left of brandX and 4 px above brandY and is 18 px wider than the text.
     * Its 3 px accent strip ends at brandX - 3, and the text is drawn at brandX + 4, clear of the
     * strip.
     */
    private void drawBrand(class_332 context, int accent) {
        String label = "AstorClient";
        int textWidth = field_22793.method_1727(label);
        int textHeight = field_22793.field_2000;
        int boxX = brandX - 6;
        int boxY = brandY - 4;
        int boxWidth = textWidth + 18;
        int boxHeight = textHeight + 8;
        ThemePreset theme = ThemeManager.getPreset();

        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, ColorUtil.withAlpha(theme.header, 230));
        context.method_25294(boxX, boxY, boxX + 3, boxY + boxHeight, accent);
        drawBorder(context, boxX, boxY, boxX + boxWidth, boxY + boxHeight, theme.border);

        context.method_25303(field_22793, label, brandX + 4, brandY, theme.textPrimary);
    }

    /**
     * Right and bottom are exclusive, so all four 1 px lines fall inside the rectangle; the
     * corners are painted twice.
     */
    private void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }

    /**
     * One 1 px row per pixel of height, with t running from 0 to 1 inclusive; height 3 gives t =
     * 0, 0.5 and 1. Height 1 uses topColor only, and zero or negative height draws nothing.
     */
    private void drawVerticalGradient(class_332 context, int left, int top, int right, int bottom, int topColor, int bottomColor) {
        int height = bottom - top;
        if (height <= 0) {
            return;
        }
        for (int i = 0; i < height; i++) {
            float t = height == 1 ? 0.0f : i / (float) (height - 1);
            int color = ColorUtil.lerpColor(topColor, bottomColor, t);
            context.method_25294(left, top + i, right, top + i + 1, color);
        }
    }

    /**
     * Halving the GUI scale factor makes a factor of 2 the base size 1.0. For example, a factor of
     * 4 gives 2.0. On a 600 x 400 screen the cap is min(1.25, 1.48) = 1.25, so the panel becomes
     * 525 wide. Results below 1.0 are raised to 1.0, leaving small screens to updateLayout's
     * clamps.
     */
    private void updateSizes() {
        double scale = 1.0;
        if (field_22787 != null && field_22787.method_22683() != null) {
            scale = field_22787.method_22683().method_4495() / 2.0;
        }
        // Growing no further than the base layout on a 480x270 screen, so the buttons stay on it
        scale = Math.min(scale, Math.min(field_22789 / 480.0, field_22790 / 270.0));
        if (scale < 1.0) {
            scale = 1.0;
        }

        panelWidth = (int) (420 * scale);
        headerHeight = (int) (18 * scale);
        padding = (int) (10 * scale);
        buttonWidth = (int) (64 * scale);
        buttonHeight = (int) (16 * scale);
        topBarHeight = (int) (26 * scale);
        panelShadow = (int) (4 * scale);
        brandX = (int) (8 * scale);
        brandY = (int) (6 * scale);
        // Row height never drops below 10 px, even if scaling rounds lower.
        textRowHeight = Math.max(10, (int) (10 * scale));
    }

    /**
     * The panel is clamped to 12 px side margins and at most 240 px height with 20 px vertical
     * margins, then centred. The width clamp only shrinks, so it grows back only when updateSizes
     * runs again. The text area starts 24 px below the header to leave room for the subtitle. For
     * example, a height of 240 with an 18 px header and 16 px buttons gives a text area of 240 -
     * 18 - 16 - 52 = 154 px.
     */
    private void updateLayout() {
        panelWidth = Math.min(panelWidth, field_22789 - 24);
        panelHeight = Math.min(field_22790 - 40, 240);
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;

        textAreaX = panelX + padding;
        textAreaY = panelY + headerHeight + 24;
        textAreaWidth = panelWidth - padding * 2;
        textAreaHeight = panelHeight - headerHeight - buttonHeight - 52;

        buttonStartX = panelX + padding;
        // The button row is bottom-aligned, padding above the panel's lower edge, and the status
        // text is placed relative to it.
        buttonY = panelY + panelHeight - padding - buttonHeight;
    }
}
