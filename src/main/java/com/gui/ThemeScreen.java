/*
 * Draws and handles a centred settings panel where the user picks a theme preset and a background
 * style, tunes red, green and blue accent values when the current preset has rgbDynamic set,
 * uploads or clears a custom background, and goes back. updateSizes turns base pixel measures into
 * scaled sizes once per init, and updateLayout rebuilds every absolute position from those sizes
 * and the current preset. Rendering and each mouse handler both call updateLayout first, so
 * drawing and hit-testing always share one layout. All selections go straight to ThemeManager, and
 * closing saves it and returns to the parent screen.
 */
package com.gui;

import com.elbelix.BackgroundStyle;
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
public class ThemeScreen extends class_437 implements LegacyInputScreen {

    private static final int BUTTON_ROW_Y_OFFSET = 6;

    /**
     * Base-size measures multiplied by the scale in updateSizes; updateLayout and the drawing code
     * read them, so they hold zero until init has run.
     */
    private int panelWidth;
    private int headerHeight;
    private int padding;
    private int rowHeight;
    private int rowGap;
    private int rgbTitleHeight;
    private int sliderRowHeight;
    private int sliderGap;
    private int sliderWidth;
    private int sliderHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int topBarHeight;
    private int panelShadow;
    private int previewSize;
    private int bgTitleHeight;
    private int bgRowHeight;
    private int bgRowGap;
    private int brandX;
    private int brandY;

    /**
     * Absolute positions and panel height written only by updateLayout; they depend on whether the
     * current preset has rgbDynamic set, which adds or removes the slider section and moves the
     * panel.
     */
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int listStartY;
    private int backgroundTitleY;
    private int backgroundListY;
    private int sliderStartY;
    private int backButtonX;
    private int backButtonY;
    private int uploadButtonX;
    private int uploadButtonY;
    private int resetButtonX;
    private int resetButtonY;
    /**
     * Index of the slider being dragged (0 red, 1 green, 2 blue), or -1 when no drag is in
     * progress; set on press, used on drag, cleared on release or whenever the current preset
     * loses rgbDynamic.
     */
    private int draggingSlider = -1;

    /**
     * Screen shown again when this one closes.
     */
    private final class_437 parent;

    public ThemeScreen(class_437 parent) {
        super(class_2561.method_43470("Theme Settings"));
        this.parent = parent;
    }

    /**
     * Worked example: a window scale factor of 4 gives 2.0, and a 480x800 screen caps it at
     * min(480/280, 800/497), about 1.61, so panelWidth is 450. A 400-pixel-high screen with factor
     * 2 gives min(1.0, 400/497), about 0.80, so the cap can push sizes below base.
     */
    private void updateSizes() {
        // Half the GUI scale factor, but never below the base size; then shrunk where the tallest panel
        // (280x497 at base size, with the RGB sliders) would not fit the screen
        double scale = field_22787 != null && field_22787.method_22683() != null
                ? field_22787.method_22683().method_4495() / 2.0
                : 1.0;
        if (scale < 1.0) {
            scale = 1.0;
        }
        scale = Math.min(scale, Math.min(this.field_22789 / 280.0, this.field_22790 / 497.0));
        panelWidth = (int) (280 * scale);
        headerHeight = (int) (18 * scale);
        padding = (int) (10 * scale);
        rowHeight = (int) (20 * scale);
        rowGap = (int) (6 * scale);
        rgbTitleHeight = (int) (14 * scale);
        sliderRowHeight = (int) (18 * scale);
        sliderGap = (int) (6 * scale);
        sliderWidth = (int) (140 * scale);
        sliderHeight = (int) (4 * scale);
        buttonWidth = (int) (78 * scale);
        buttonHeight = (int) (16 * scale);
        topBarHeight = (int) (26 * scale);
        panelShadow = (int) (4 * scale);
        previewSize = (int) (12 * scale);
        bgTitleHeight = (int) (14 * scale);
        bgRowHeight = (int) (18 * scale);
        bgRowGap = (int) (5 * scale);
        brandX = (int) (8 * scale);
        brandY = (int) (6 * scale);
    }

    @Override
    protected void method_25426() {
        // ThemeManager is initialised before sizes and layout are built from its state.
        ThemeManager.init();
        // Sizes are computed only here, so a change of screen size takes effect through the next
        // init.
        updateSizes();
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The preset and accent are read once per frame so every element of a frame uses the same
        // colours.
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();

        drawBackground(context);
        drawTopBar(context, theme, accent);
        drawBrand(context, accent);

        // The layout is rebuilt each frame because a preset click can add or remove the slider
        // section and re-centre the panel.
        updateLayout(theme);
        int panelRight = panelX + panelWidth;
        int panelBottom = panelY + panelHeight;
        drawPanelShadow(context, panelX, panelY, panelRight, panelBottom);

        context.method_25294(panelX, panelY, panelRight, panelBottom, theme.panel);
        // The header fades from the header colour tinted 8% toward the accent down to the header
        // colour darkened by 25%.
        int headerTop = ColorUtil.lerpColor(theme.header, accent, 0.08f);
        int headerBottom = ColorUtil.darken(theme.header, 0.25f);
        drawVerticalGradient(context, panelX, panelY, panelRight, panelY + headerHeight, headerTop, headerBottom);
        // One-pixel accent line along the bottom edge of the header, then a faint highlight line
        // just below it.
        context.method_25294(panelX, panelY + headerHeight - 1, panelRight, panelY + headerHeight, ColorUtil.withAlpha(accent, 64));
        context.method_25294(panelX + 1, panelY + headerHeight + 1, panelRight - 1, panelY + headerHeight + 2, ColorUtil.withAlpha(theme.textPrimary, 16));
        drawBorder(context, panelX, panelY, panelRight, panelBottom, theme.border);
        context.method_25303(this.field_22793, "Theme Settings", panelX + padding, panelY + 5, theme.textPrimary);

        ThemePreset[] presets = ThemePreset.values();
        int rowLeft = panelX + padding;
        int rowWidth = panelWidth - (padding * 2);
        for (int i = 0; i < presets.length; i++) {
            ThemePreset preset = presets[i];
            // Row tops step by rowHeight + rowGap; at base size row 2 starts 52 px below
            // listStartY.
            int rowTop = listStartY + (i * (rowHeight + rowGap));
            // A preset counts as selected when its id matches the stored theme id, so at most one
            // row is marked unless two presets share an id.
            boolean selected = preset.id.equals(ThemeManager.getThemeId());
            // Hover bounds are inclusive on every edge, matching the test in the click handler.
            boolean hovered = mouseX >= rowLeft && mouseX <= rowLeft + rowWidth
                    && mouseY >= rowTop && mouseY <= rowTop + rowHeight;
            // Selected rows take an accent tint, and others a translucent header colour; hovering
            // raises the alpha in both cases.
            int fill = selected
                    ? ColorUtil.withAlpha(accent, hovered ? 72 : 58)
                    : ColorUtil.withAlpha(theme.header, hovered ? 168 : 144);
            context.method_25294(rowLeft, rowTop, rowLeft + rowWidth, rowTop + rowHeight, fill);

            drawThemePreview(context, preset, rowLeft + 8, rowTop + 4);

            int textColor = selected ? theme.textPrimary : theme.textSecondary;
            // The label starts after the 8-px inset, the preview square and another 8-px gap.
            context.method_25303(this.field_22793, preset.displayName, rowLeft + 8 + previewSize + 8, rowTop + 6, textColor);
            if (selected) {
                String selectedText = "Selected";
                int selectedWidth = this.field_22793.method_1727(selectedText);
                // Right-aligned by measuring the text width and keeping an 8-px inset from the
                // row's right edge.
                context.method_25303(this.field_22793, selectedText, rowLeft + rowWidth - selectedWidth - 8, rowTop + 6, theme.textPrimary);
            } else if (preset.rgbDynamic) {
                String tag = "RGB";
                int tagWidth = this.field_22793.method_1727(tag);
                context.method_25303(this.field_22793, tag, rowLeft + rowWidth - tagWidth - 8, rowTop + 6, theme.textMuted);
            }
        }

        BackgroundStyle[] backgrounds = BackgroundStyle.values();
        context.method_25303(this.field_22793, "Background", panelX + padding, backgroundTitleY, theme.textPrimary);
        for (int i = 0; i < backgrounds.length; i++) {
            BackgroundStyle style = backgrounds[i];
            // Background rows use their own height and gap and start below the background title,
            // but share the preset rows' left edge and width.
            int rowTop = backgroundListY + (i * (bgRowHeight + bgRowGap));
            boolean selected = style.id.equals(ThemeManager.getBackgroundStyleId());
            boolean hovered = mouseX >= rowLeft && mouseX <= rowLeft + rowWidth
                    && mouseY >= rowTop && mouseY <= rowTop + bgRowHeight;
            int fill = selected
                    ? ColorUtil.withAlpha(accent, hovered ? 72 : 58)
                    : ColorUtil.withAlpha(theme.header, hovered ? 168 : 144);
            context.method_25294(rowLeft, rowTop, rowLeft + rowWidth, rowTop + bgRowHeight, fill);

            drawBackgroundPreview(context, style, theme, accent, rowLeft + 8, rowTop + 3);

            int textColor = selected ? theme.textPrimary : theme.textSecondary;
            context.method_25303(this.field_22793, style.displayName, rowLeft + 8 + previewSize + 8, rowTop + 4, textColor);
            if (selected) {
                String selectedText = "Selected";
                int selectedWidth = this.field_22793.method_1727(selectedText);
                context.method_25303(this.field_22793, selectedText, rowLeft + rowWidth - selectedWidth - 8, rowTop + 4, theme.textPrimary);
            }
        }

        // The slider section is drawn only when the current preset has rgbDynamic set, matching
        // the extra height updateLayout reserves for it.
        if (theme.rgbDynamic) {
            context.method_25303(this.field_22793, "RGB Customization", panelX + padding, sliderStartY, theme.textPrimary);
            drawAccentPreview(context, accent);

            drawRgbSlider(context, theme, accent, 0, "Red", ThemeManager.getRgbR(), ColorUtil.rgb(220, 60, 60));
            drawRgbSlider(context, theme, accent, 1, "Green", ThemeManager.getRgbG(), ColorUtil.rgb(80, 200, 100));
            drawRgbSlider(context, theme, accent, 2, "Blue", ThemeManager.getRgbB(), ColorUtil.rgb(80, 140, 220));
        }

        drawUploadButton(context, theme, mouseX, mouseY);
        drawResetButton(context, theme, mouseX, mouseY);
        drawBackButton(context, theme, mouseX, mouseY);

        // The superclass render runs last, so anything it draws sits over the custom panel.
        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        ThemeManager.save();
        // Switching to the parent is skipped when no client reference is set, but the save still
        // happens.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // The layout is rebuilt from the live preset so hit areas match what was last drawn even
        // if the theme changed since.
        updateLayout(ThemeManager.getPreset());

        ThemePreset[] presets = ThemePreset.values();
        int rowLeft = panelX + padding;
        int rowWidth = panelWidth - (padding * 2);
        for (int i = 0; i < presets.length; i++) {
            int rowTop = listStartY + (i * (rowHeight + rowGap));
            if (mouseX >= rowLeft && mouseX <= rowLeft + rowWidth && mouseY >= rowTop && mouseY <= rowTop + rowHeight) {
                // Choosing a preset returns at once; if that preset changes rgbDynamic, the next
                // layout adds or removes the slider section.
                ThemeManager.setTheme(presets[i].id);
                return true;
            }
        }

        BackgroundStyle[] backgrounds = BackgroundStyle.values();
        for (int i = 0; i < backgrounds.length; i++) {
            int rowTop = backgroundListY + (i * (bgRowHeight + bgRowGap));
            if (mouseX >= rowLeft && mouseX <= rowLeft + rowWidth && mouseY >= rowTop && mouseY <= rowTop + bgRowHeight) {
                ThemeManager.setBackgroundStyle(backgrounds[i].id);
                return true;
            }
        }

        // Slider hit-tests run only while the slider section exists, so hidden sliders cannot be
        // grabbed.
        if (ThemeManager.getPreset().rgbDynamic) {
            for (int i = 0; i < 3; i++) {
                if (isSliderClick(mouseX, mouseY, i)) {
                    // A press both jumps the value to the cursor and starts a drag, so a plain
                    // click on the track sets the value.
                    setSliderFromMouse(i, mouseX);
                    draggingSlider = i;
                    return true;
                }
            }
        }

        if (isUploadButtonClick(mouseX, mouseY)) {
            BackgroundFilePicker.open(field_22787);
            return true;
        }

        if (isResetButtonClick(mouseX, mouseY)) {
            // The cached custom background is dropped before the stored path is replaced.
            BackgroundRenderer.clearCustomBackgroundCache();
            ThemeManager.setCustomBackgroundPath("");
            return true;
        }

        if (isBackButtonClick(mouseX, mouseY)) {
            method_25419();
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The layout is refreshed first; if the preset no longer has rgbDynamic, this also resets
        // draggingSlider, so the drag stops here.
        updateLayout(ThemeManager.getPreset());
        if (draggingSlider != -1 && button == 0) {
            setSliderFromMouse(draggingSlider, mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing the primary button ends a drag and consumes the event; releases with no drag
        // in progress are passed on.
        if (button == 0 && draggingSlider != -1) {
            draggingSlider = -1;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes through the same path as Back; all other keys are left unhandled.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    private void updateLayout(ThemePreset theme) {
        ThemePreset[] presets = ThemePreset.values();
        // Total height of n rows and n - 1 gaps; with four presets at base size that is 4*20 + 3*6
        // = 98. The max(0, ...) keeps an empty list at zero instead of subtracting a gap.
        int listHeight = (presets.length * rowHeight) + (Math.max(0, presets.length - 1) * rowGap);
        BackgroundStyle[] backgrounds = BackgroundStyle.values();
        int bgRowsHeight = (backgrounds.length * bgRowHeight) + (Math.max(0, backgrounds.length - 1) * bgRowGap);
        int backgroundSectionHeight = bgTitleHeight + bgRowsHeight;
        int slidersHeight = 0;
        if (theme.rgbDynamic) {
            // Slider section at base size: 14 + 3*18 + 2*6 = 80 px.
            slidersHeight = rgbTitleHeight + (sliderRowHeight * 3) + (sliderGap * 2);
        } else {
            // Leaving the slider section cancels any drag so it cannot resume on a hidden slider.
            draggingSlider = -1;
        }

        // Sections are stacked top to bottom (header, list, background section, optional sliders,
        // button row), each separated by padding.
        panelHeight = headerHeight + padding + listHeight + padding + backgroundSectionHeight + (theme.rgbDynamic ? padding + slidersHeight : 0) + padding + buttonHeight;
        panelX = (this.field_22789 - panelWidth) / 2;
        // The panel is centred both ways; if it is taller than the screen, panelY goes negative
        // and the top is cut off.
        panelY = (this.field_22790 - panelHeight) / 2;

        listStartY = panelY + headerHeight + padding;
        backgroundTitleY = listStartY + listHeight + padding;
        backgroundListY = backgroundTitleY + bgTitleHeight;
        // sliderStartY is set even when the slider section is hidden; it is then only read by code
        // that draws or tests sliders.
        sliderStartY = backgroundListY + bgRowsHeight + padding;

        backButtonX = panelX + panelWidth - padding - buttonWidth;
        // The button row sits 6 px lower than a full bottom padding would allow; at base size that
        // leaves 4 px under the buttons.
        backButtonY = panelY + panelHeight - padding - buttonHeight + 6;
        uploadButtonX = panelX + padding;
        uploadButtonY = backButtonY;
        // Reset sits one button width plus 8 px right of Upload, while Back is right-aligned
        // inside the padding.
        resetButtonX = uploadButtonX + buttonWidth + 8;
        resetButtonY = backButtonY;
    }

    private void drawUploadButton(class_332 context, ThemePreset theme, int mouseX, int mouseY) {
        boolean hovered = mouseX >= uploadButtonX && mouseX <= uploadButtonX + buttonWidth
                && mouseY >= uploadButtonY && mouseY <= uploadButtonY + buttonHeight;
        // Hovered buttons get a top tinted 20% toward the accent, a darker bottom and an accent
        // border; idle ones are only slightly darker at the bottom.
        int fillTop = hovered ? ColorUtil.lerpColor(theme.buttonBackground, ThemeManager.getAccentColor(), 0.2f) : theme.buttonBackground;
        int fillBottom = hovered ? ColorUtil.darken(theme.buttonBackground, 0.2f) : ColorUtil.darken(theme.buttonBackground, 0.1f);
        drawVerticalGradient(context, uploadButtonX, uploadButtonY, uploadButtonX + buttonWidth, uploadButtonY + buttonHeight, fillTop, fillBottom);
        drawBorder(context, uploadButtonX, uploadButtonY, uploadButtonX + buttonWidth, uploadButtonY + buttonHeight, hovered ? ThemeManager.getAccentColor() : theme.buttonBorder);
        String upload = "Upload";
        // Text is centred, but never starts closer than 4 px to the left edge; with a 78-px button
        // and 36-px text it starts 21 px in.
        int textX = uploadButtonX + Math.max(4, (buttonWidth - this.field_22793.method_1727(upload)) / 2);
        context.method_25303(this.field_22793, upload, textX, uploadButtonY + 4, theme.textPrimary);
    }

    private boolean isUploadButtonClick(double mouseX, double mouseY) {
        // Uses the same inclusive bounds as the hover test in drawUploadButton, so the highlighted
        // area is exactly the clickable one.
        return mouseX >= uploadButtonX && mouseX <= uploadButtonX + buttonWidth
                && mouseY >= uploadButtonY && mouseY <= uploadButtonY + buttonHeight;
    }

    private void drawResetButton(class_332 context, ThemePreset theme, int mouseX, int mouseY) {
        boolean hovered = mouseX >= resetButtonX && mouseX <= resetButtonX + buttonWidth
                && mouseY >= resetButtonY && mouseY <= resetButtonY + buttonHeight;
        int fillTop = hovered ? ColorUtil.lerpColor(theme.buttonBackground, ThemeManager.getAccentColor(), 0.2f) : theme.buttonBackground;
        int fillBottom = hovered ? ColorUtil.darken(theme.buttonBackground, 0.2f) : ColorUtil.darken(theme.buttonBackground, 0.1f);
        drawVerticalGradient(context, resetButtonX, resetButtonY, resetButtonX + buttonWidth, resetButtonY + buttonHeight, fillTop, fillBottom);
        drawBorder(context, resetButtonX, resetButtonY, resetButtonX + buttonWidth, resetButtonY + buttonHeight, hovered ? ThemeManager.getAccentColor() : theme.buttonBorder);
        String reset = "Reset";
        int textX = resetButtonX + Math.max(4, (buttonWidth - this.field_22793.method_1727(reset)) / 2);
        context.method_25303(this.field_22793, reset, textX, resetButtonY + 4, theme.textPrimary);
    }

    private boolean isResetButtonClick(double mouseX, double mouseY) {
        return mouseX >= resetButtonX && mouseX <= resetButtonX + buttonWidth
                && mouseY >= resetButtonY && mouseY <= resetButtonY + buttonHeight;
    }

    private void drawBackButton(class_332 context, ThemePreset theme, int mouseX, int mouseY) {
        boolean hovered = mouseX >= backButtonX && mouseX <= backButtonX + buttonWidth
                && mouseY >= backButtonY && mouseY <= backButtonY + buttonHeight;
        int fillTop = hovered ? ColorUtil.lerpColor(theme.buttonBackground, ThemeManager.getAccentColor(), 0.2f) : theme.buttonBackground;
        int fillBottom = hovered ? ColorUtil.darken(theme.buttonBackground, 0.2f) : ColorUtil.darken(theme.buttonBackground, 0.1f);
        drawVerticalGradient(context, backButtonX, backButtonY, backButtonX + buttonWidth, backButtonY + buttonHeight, fillTop, fillBottom);
        drawBorder(context, backButtonX, backButtonY, backButtonX + buttonWidth, backButtonY + buttonHeight, hovered ? ThemeManager.getAccentColor() : theme.buttonBorder);
        context.method_25303(this.field_22793, "Back", backButtonX + 18, backButtonY + 4, theme.textPrimary);
    }

    private boolean isBackButtonClick(double mouseX, double mouseY) {
        return mouseX >= backButtonX && mouseX <= backButtonX + buttonWidth
                && mouseY >= backButtonY && mouseY <= backButtonY + buttonHeight;
    }

    private void drawRgbSlider(class_332 context, ThemePreset theme, int accent, int index, String label, int value, int trackColor) {
        // Layout within a slider row: the label sits at the left padding, the track is
        // right-aligned in the panel, and the value text ends 6 px left of the track.
        int rowTop = sliderRowY(index);
        int sliderLeft = panelX + panelWidth - padding - sliderWidth;
        String valueText = String.valueOf(value);
        int valueX = sliderLeft - 6 - this.field_22793.method_1727(valueText);
        context.method_25303(this.field_22793, label, panelX + padding, rowTop + 2, theme.textSecondary);
        context.method_25303(this.field_22793, valueText, valueX, rowTop + 2, theme.textSecondary);

        // The track sits 8 px above the bottom of its row.
        int sliderTop = rowTop + sliderRowHeight - 8;
        int sliderRight = sliderLeft + sliderWidth;
        int sliderBottom = sliderTop + sliderHeight;
        float ratio = value / 255f;
        // Worked example: value 128 with a 140-px track gives 128/255*140, about 70.3, so the knob
        // is 70 px from the left; 0 and 255 put it at the two ends.
        int knobX = sliderLeft + Math.round(ratio * sliderWidth);

        int trackBg = ColorUtil.withAlpha(theme.textMuted, 112);
        context.method_25294(sliderLeft, sliderTop, sliderRight, sliderBottom, trackBg);
        // The part of the track left of the knob is filled with the channel colour and the rest
        // shows a muted background.
        context.method_25294(sliderLeft, sliderTop, knobX, sliderBottom, trackColor);
        // The knob is an 8-px translucent accent halo with a solid 4-px accent core, each reaching
        // a few pixels above and below the track.
        context.method_25294(knobX - 4, sliderTop - 3, knobX + 4, sliderBottom + 3, ColorUtil.withAlpha(accent, 112));
        context.method_25294(knobX - 2, sliderTop - 2, knobX + 2, sliderBottom + 2, accent);
    }

    private boolean isSliderClick(double mouseX, double mouseY, int index) {
        int rowTop = sliderRowY(index);
        int sliderLeft = panelX + panelWidth - padding - sliderWidth;
        int sliderTop = rowTop + sliderRowHeight - 8;
        int sliderRight = sliderLeft + sliderWidth;
        int sliderBottom = sliderTop + sliderHeight;
        // The hit area matches the track horizontally but reaches 4 px above and below it, so the
        // thin track is easier to grab.
        return mouseX >= sliderLeft && mouseX <= sliderRight && mouseY >= sliderTop - 4 && mouseY <= sliderBottom + 4;
    }

    private void setSliderFromMouse(int index, double mouseX) {
        int sliderLeft = panelX + panelWidth - padding - sliderWidth;
        int sliderRight = sliderLeft + sliderWidth;
        // The cursor is clamped to the track, so dragging past either end gives exactly 0 or 255.
        double clamped = Math.max(sliderLeft, Math.min(sliderRight, mouseX));
        // Worked example: cursor 70 px into a 140-px track gives 0.5*255 = 127.5, which rounds to
        // 128.
        int newValue = (int) Math.round(((clamped - sliderLeft) / sliderWidth) * 255);

        // The other two channels are read back unchanged so that setRgb, which takes all three,
        // only alters the dragged one.
        int r = ThemeManager.getRgbR();
        int g = ThemeManager.getRgbG();
        int b = ThemeManager.getRgbB();
        if (index == 0) {
            r = newValue;
        } else if (index == 1) {
            g = newValue;
        } else if (index == 2) {
            b = newValue;
        }
        ThemeManager.setRgb(r, g, b);
    }

    private int sliderRowY(int index) {
        // Rows start below the section title and step by sliderRowHeight + sliderGap; at base size
        // the blue row starts 14 + 2*24 = 62 px below sliderStartY.
        return sliderStartY + rgbTitleHeight + (index * (sliderRowHeight + sliderGap));
    }

    private void drawBackground(class_332 context) {
        BackgroundRenderer.render(context, this.field_22789, this.field_22790, ThemeManager.getPreset(), ThemeManager.getAccentColor(),
                ThemeManager.getBackgroundTop(), ThemeManager.getBackgroundBottom(), ThemeManager.getBackgroundStyle());
    }

    private void drawTopBar(class_332 context, ThemePreset theme, int accent) {
        int top = ColorUtil.lerpColor(theme.header, accent, 0.06f);
        int bottom = ColorUtil.darken(theme.header, 0.25f);
        drawVerticalGradient(context, 0, 0, this.field_22789, topBarHeight, top, bottom);
        context.method_25294(0, topBarHeight - 1, this.field_22789, topBarHeight, ColorUtil.withAlpha(accent, 85));
        context.method_25294(0, 0, this.field_22789, 1, ColorUtil.withAlpha(theme.textPrimary, 18));

        // Time in seconds within a repeating 120-second cycle drives a translucent band that
        // sweeps across the top bar.
        float t = (System.currentTimeMillis() % 120000L) / 1000.0f;
        int shineWidth = 80;
        // The band moves 45 px per second and wraps over screen width plus its own width, starting
        // 80 px off the left edge; at t = 10 on an 854-px screen it is at 450 % 934 - 80 = 370.
        int shinePos = (int) ((t * 45f) % (this.field_22789 + shineWidth)) - shineWidth;
        int shineColor = ColorUtil.withAlpha(ColorUtil.lighten(accent, 0.25f), 40);
        context.method_25294(shinePos, 2, shinePos + shineWidth, topBarHeight - 2, shineColor);
    }

    private void drawPanelShadow(class_332 context, int left, int top, int right, int bottom) {
        int shadow = ColorUtil.withAlpha(0x000000, 85);
        // Two dark layers offset down and right, the second fainter and 2 px larger, form a soft
        // drop shadow for the panel.
        context.method_25294(left + 2, top + 3, right + panelShadow, bottom + panelShadow, shadow);
        context.method_25294(left + 4, top + 5, right + panelShadow + 2, bottom + panelShadow + 2, ColorUtil.withAlpha(0x000000, 48));
    }

    private void drawThemePreview(class_332 context, ThemePreset preset, int x, int y) {
        // The swatch shows the preset's own background gradient, accent strip and border, not the
        // current theme's, so each row previews its own preset.
        drawVerticalGradient(context, x, y, x + previewSize, y + previewSize, preset.backgroundTop, preset.backgroundBottom);
        context.method_25294(x, y + previewSize - 2, x + previewSize, y + previewSize, ColorUtil.withAlpha(preset.accent, 85));
        drawBorder(context, x, y, x + previewSize, y + previewSize, preset.border);
    }

    private void drawBackgroundPreview(class_332 context, BackgroundStyle style, ThemePreset theme, int accent, int x, int y) {
        // The flat style previews as one solid colour 35% of the way between the current theme's
        // top and bottom colours, and every other style previews as that gradient.
        if (style == BackgroundStyle.FLAT) {
            context.method_25294(x, y, x + previewSize, y + previewSize, ColorUtil.lerpColor(theme.backgroundTop, theme.backgroundBottom, 0.35f));
        } else {
            drawVerticalGradient(context, x, y, x + previewSize, y + previewSize, theme.backgroundTop, theme.backgroundBottom);
        }

        int lineColor = ColorUtil.withAlpha(accent, 112);
        int softLine = ColorUtil.withAlpha(ColorUtil.lighten(accent, 0.2f), 96);
        // Each style gets a small accent motif over the swatch; a style with no case here, FLAT
        // included, falls to default and gets none.
        switch (style) {
            case FLOW -> {
                // Short dashes every 4 px along the diagonal.
                for (int i = 0; i < previewSize; i += 4) {
                    context.method_25294(x + i, y + i, x + i + 2, y + i + 1, lineColor);
                }
            }
            case AURORA -> {
                int mid = x + (previewSize / 2);
                context.method_25294(mid - 2, y + 1, mid + 1, y + previewSize - 1, lineColor);
                context.method_25294(mid + 2, y + 2, mid + 3, y + previewSize - 2, softLine);
            }
            case PRISM -> {
                // Dashes every 3 px, dropping one pixel for every two across, which gives a
                // shallow slope.
                for (int i = 0; i < previewSize; i += 3) {
                    context.method_25294(x + i, y + (i / 2), x + i + 3, y + (i / 2) + 1, lineColor);
                }
            }
            // An inner square outline inset 3 px on each side.
            case RING -> drawBorder(context, x + 3, y + 3, x + previewSize - 3, y + previewSize - 3, lineColor);
            case GRID -> {
                int mx = x + (previewSize / 2);
                int my = y + (previewSize / 2);
                context.method_25294(mx, y + 1, mx + 1, y + previewSize - 1, lineColor);
                context.method_25294(x + 1, my, x + previewSize - 1, my + 1, lineColor);
            }
            case STAR -> {
                int cx = x + (previewSize / 2);
                int cy = y + (previewSize / 2);
                context.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, lineColor);
                context.method_25294(cx, y + 1, cx + 1, y + previewSize - 1, softLine);
                context.method_25294(x + 1, cy, x + previewSize - 1, cy + 1, softLine);
            }
            case MINIMAL -> {
                context.method_25294(x + 1, y + 4, x + previewSize - 1, y + 5, lineColor);
                context.method_25294(x + 1, y + previewSize - 4, x + previewSize - 1, y + previewSize - 3, lineColor);
            }
            default -> {
            }
        }
        drawBorder(context, x, y, x + previewSize, y + previewSize, theme.border);
    }

    private void drawAccentPreview(class_332 context, int accent) {
        // Swatch of the live accent colour: 44 by 10 px, starting 52 px left of the panel's inner
        // right edge and 2 px above the section title. These sizes are not scaled.
        int right = panelX + panelWidth - padding;
        int top = sliderStartY - 2;
        int width = 44;
        int height = 10;
        int left = right - 52;
        context.method_25294(left, top, left + width, top + height, ColorUtil.withAlpha(accent, 192));
        drawBorder(context, left, top, left + width, top + height, ColorUtil.withAlpha(accent, 144));
    }

    private void drawBrand(class_332 context, int accent) {
        String brand = "AstorClient";
        int brandWidth = this.field_22793.method_1727(brand);
        int brandHeight = this.field_22793.field_2000;
        // The backing box extends 6 px left and 4 px above the text anchor and is 18 px wider and
        // 8 px taller than the text, with a 3-px accent stripe on its left edge.
        int bx = brandX - 6;
        int by = brandY - 4;
        int bw = brandWidth + 18;
        int bh = brandHeight + 8;
        ThemePreset theme = ThemeManager.getPreset();
        context.method_25294(bx, by, bx + bw, by + bh, ColorUtil.withAlpha(theme.header, 230));
        context.method_25294(bx, by, bx + 3, by + bh, accent);
        drawBorder(context, bx, by, bx + bw, by + bh, theme.border);
        context.method_25303(this.field_22793, brand, brandX + 4, brandY, theme.textPrimary);
    }

    private void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        // Four 1-px strips drawn inside the given bounds; right and bottom are exclusive, so the
        // outline stays within the same area as a fill of those bounds.
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }

    private void drawVerticalGradient(class_332 context, int left, int top, int right, int bottom, int colorTop, int colorBottom) {
        int height = bottom - top;
        // Nothing is drawn for zero or negative height.
        if (height <= 0) {
            return;
        }
        for (int i = 0; i < height; i++) {
            // t runs from 0 on the top line to 1 on the bottom line; height 5 gives 0, 0.25, 0.5,
            // 0.75, 1. A single line uses the top colour, which avoids dividing by zero.
            float t = height == 1 ? 0.0f : i / (float) (height - 1);
            int color = ColorUtil.lerpColor(colorTop, colorBottom, t);
            context.method_25294(left, top + i, right, top + i + 1, color);
        }
    }

}
