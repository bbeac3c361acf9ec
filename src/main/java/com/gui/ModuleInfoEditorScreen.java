/*
 * Shows the modules that ModuleManager reports and lets one module's description be edited and
 * then saved or reset through ModuleInfoManager. A scrollable list on the left sets
 * selectedModule, and a text area on the right edits editorBuffer, a working copy of that module's
 * description. Key codes and typed characters change editorBuffer only while editing is true. A
 * click inside the text area sets editing, and any other left click clears it. ModuleInfoManager
 * changes only when Save or Reset is pressed. updateSizes sets sizes once in method_25426, while
 * method_25394 calls updateLayout for positions on every draw, so the mouse handlers test against
 * the layout of the last drawn frame.
 */
package com.gui;

import com.module.ModuleInfoManager;
import com.module.ModuleManager;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;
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
public class ModuleInfoEditorScreen extends class_437 implements LegacyInputScreen {
    /**
     * Must agree with the three labels in drawButtons and the three cases in handleButton: index 0
     * is Save, 1 is Reset and 2 is Back.
     */
    private static final int BUTTON_COUNT = 3;

    /**
     * Scaled sizes written by updateSizes; they stay zero until method_25426 has run.
     */
    private int topBarHeight;
    private int padding;
    private int panelShadow;
    private int brandX;
    private int brandY;
    private int rowHeight;
    private int headerHeight;
    private int buttonWidth;
    private int buttonHeight;

    private final class_437 parent;
    private com.module.Module selectedModule;
    /**
     * Stays null until the first method_25426 call loads it, and later calls leave it alone, so
     * unsaved text survives a repeat of that call.
     */
    private String editorBuffer;
    private String statusText = "You can edit the module description.";
    /**
     * Gates every key and character edit; Escape is the one key handled while it is false.
     */
    private boolean editing;
    /**
     * Pixel offset subtracted from every row's Y; listMaxScroll is recomputed each time
     * drawModuleList runs.
     */
    private int listScroll;
    private int listMaxScroll;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int editorX;
    private int editorY;
    private int editorWidth;
    private int editorHeight;
    private int buttonStartX;
    private int buttonY;

    public ModuleInfoEditorScreen(class_437 parent, com.module.Module selectedModule) {
        super(class_2561.method_43470("Module Info Editor"));
        this.parent = parent;
        this.selectedModule = selectedModule;
    }

    @Override
    protected void method_25426() {
        // ensureSelection runs before loadEditorBuffer so that a null selectedModule is first
        // replaced by the first module, and its description loads instead of an empty buffer.
        updateSizes();
        ensureSelection();
        if (editorBuffer == null) {
            loadEditorBuffer();
        }
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ThemePreset theme = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();

        drawBackground(context);
        drawTopBar(context, theme, accent);
        drawBrand(context, accent);
        // Layout is rebuilt on every draw from the sizes updateSizes stored, before any region is
        // drawn. The selection is checked again in case the module list changed since the last
        // frame.
        updateLayout();
        ensureSelection();

        drawPanelShadow(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, theme.panel);
        // The header band fades from the header colour tinted 8% toward the accent to the header
        // colour darkened 25%, and the next fill adds a one-pixel accent line at alpha 64 on its
        // bottom row.
        drawVerticalGradient(context, panelX, panelY,
            panelX + panelWidth, panelY + headerHeight,
            ColorUtil.lerpColor(theme.header, accent, 0.08f),
            ColorUtil.darken(theme.header, 0.25f));
        context.method_25294(panelX, panelY + headerHeight - 1, panelX + panelWidth,
            panelY + headerHeight, ColorUtil.withAlpha(accent, 64));
        drawBorder(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight, theme.border);

        context.method_25303(field_22793, "Module Info Editor",
            panelX + padding, panelY + 5, theme.textPrimary);
        context.method_25303(field_22793,
            TextFitUtil.fit("These descriptions are shown in the module panel's Info area.", field_22793, panelWidth - padding * 2),
            panelX + padding, panelY + headerHeight + 6, theme.textSecondary);

        // drawModuleList also recomputes listMaxScroll and clamps listScroll, so method_25401 uses
        // the bound from the last drawn frame.
        drawModuleList(context, theme, accent, mouseX, mouseY);
        drawEditor(context, theme, accent);
        drawButtons(context, theme, accent, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled. The list is tested first, then the text area, then the
        // buttons, so a click on a row always ends editing.
        if (button != 0) {
            return false;
        }
        com.module.Module clickedModule = getModuleAt(mouseX, mouseY);
        if (clickedModule != null) {
            // The buffer reloads only when a different row is clicked. Clicking the selected row
            // again keeps unsaved text, while switching modules discards it without saving.
            if (clickedModule != selectedModule) {
                selectedModule = clickedModule;
                loadEditorBuffer();
            }
            editing = false;
            return true;
        }
        if (isInsideEditor(mouseX, mouseY)) {
            editing = true;
            return true;
        }
        // Any click outside the list and the text area ends editing, including clicks that miss
        // every button.
        editing = false;
        for (int i = 0; i < BUTTON_COUNT; i++) {
            if (isButtonHovered(mouseX, mouseY, i)) {
                handleButton(i);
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

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= listX && mouseX <= listX + listWidth && mouseY >= listY && mouseY <= listY + listHeight) {
            // A positive verticalAmount lowers listScroll toward the top. For example, 1.0 with
            // rowHeight 16 moves the list by 32 pixels, and the result is clamped to the range
            // from 0 to listMaxScroll.
            listScroll = clamp(listScroll - (int) (verticalAmount * rowHeight * 2.0), 0, listMaxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape is checked before the editing gate, so it always leaves, and the unsaved buffer
        // is dropped.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }

        if (!editing) {
            return false;
        }

        // There is no selection or cursor, so Ctrl+C copies the whole buffer. The key is consumed
        // even when field_22787 or its field_1774 is null and nothing is copied.
        if (MinecraftCompat.hasControlDown() && keyCode == GLFW.GLFW_KEY_C) {
            if (field_22787 != null && field_22787.field_1774 != null) {
                field_22787.field_1774.method_1455(editorBuffer);
                statusText = "Description copied to clipboard.";
            }
            return true;
        }

        if (MinecraftCompat.hasControlDown() && keyCode == GLFW.GLFW_KEY_V) {
            if (field_22787 != null && field_22787.field_1774 != null) {
                // Pasted text is appended at the end. Unlike typed characters, it is not checked
                // for control characters, so line breaks can arrive this way.
                editorBuffer = editorBuffer + field_22787.field_1774.method_1460();
                statusText = "Clipboard text inserted.";
            }
            return true;
        }

        // Removes one Java char from the end, so a character stored as a surrogate pair needs two
        // presses. An empty buffer is left as it is.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!editorBuffer.isEmpty()) {
                editorBuffer = editorBuffer.substring(0, editorBuffer.length() - 1);
            }
            return true;
        }

        // The appended newline is what wrapText later treats as a paragraph break.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            editorBuffer = editorBuffer + "\n";
            return true;
        }
        // Unhandled keys return false, so printable input arrives through method_25400 instead.
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editing) {
            return false;
        }
        // Control characters such as newline and tab are refused here. Newlines come only from the
        // Enter branch or from a paste.
        if (!Character.isISOControl(chr)) {
            editorBuffer = editorBuffer + chr;
            return true;
        }
        return false;
    }

    @Override
    public void method_25419() {
        // Returns to parent without saving, for both Escape and the Back button.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    /**
     * Initializes ModuleManager lazily. If get() still returns null, the empty list leaves the
     * selection untouched. Otherwise a null selection, or one that is no longer contained in the
     * list, falls back to the first module.
     */
    private void ensureSelection() {
        if (ModuleManager.get() == null) {
            ModuleManager.init();
        }
        List<com.module.Module> modules = ModuleManager.get() == null ? List.of() : ModuleManager.get().getAll();
        if (selectedModule == null && !modules.isEmpty()) {
            selectedModule = modules.getFirst();
        }
        if (selectedModule != null && !modules.contains(selectedModule) && !modules.isEmpty()) {
            selectedModule = modules.getFirst();
        }
    }

    private void loadEditorBuffer() {
        // With no selection the buffer becomes empty, so later string operations never see null.
        editorBuffer = selectedModule == null ? "" : ModuleInfoManager.getEditableDescription(selectedModule);
    }

    /**
     * When no module is selected, every button, Back included, only sets the status text.
     */
    private void handleButton(int index) {
        if (selectedModule == null) {
            statusText = "No module available to edit.";
            return;
        }

        switch (index) {
            case 0 -> {
                ModuleInfoManager.setDescription(selectedModule, editorBuffer);
                // The description is read back after saving, so the buffer shows what
                // ModuleInfoManager now returns rather than what was typed.
                editorBuffer = ModuleInfoManager.getEditableDescription(selectedModule);
                statusText = "Description saved.";
            }
            case 1 -> {
                ModuleInfoManager.resetDescription(selectedModule);
                // Reset loads getDefaultDescription into the buffer, not getEditableDescription.
                editorBuffer = ModuleInfoManager.getDefaultDescription(selectedModule);
                statusText = "Description reset to default.";
            }
            case 2 -> method_25419();
            default -> {
            }
        }
    }

    private void drawModuleList(class_332 context, ThemePreset theme, int accent, int mouseX, int mouseY) {
        context.method_25294(listX, listY, listX + listWidth, listY + listHeight,
            ColorUtil.withAlpha(theme.header, 130));
        drawBorder(context, listX, listY, listX + listWidth, listY + listHeight, theme.border);

        List<com.module.Module> modules = ModuleManager.get() == null ? List.of() : ModuleManager.get().getAll();
        int contentHeight = Math.max(0, modules.size() * rowHeight);
        // The extra 4 matches the 4-pixel inset above the first row. For example, 10 modules with
        // rowHeight 16 and listHeight 100 give 160 - 100 + 4 = 64.
        listMaxScroll = Math.max(0, contentHeight - listHeight + 4);
        listScroll = clamp(listScroll, 0, listMaxScroll);

        for (int i = 0; i < modules.size(); i++) {
            com.module.Module module = modules.get(i);
            int rowY = listY + 4 + (i * rowHeight) - listScroll;
            // Rows lying wholly above or below the list are skipped. Rows that overlap an edge are
            // still drawn whole.
            if (rowY + rowHeight < listY || rowY > listY + listHeight) {
                continue;
            }
            boolean hovered = mouseX >= listX + 4 && mouseX <= listX + listWidth - 4
                && mouseY >= rowY && mouseY <= rowY + rowHeight - 2;
            boolean selected = module == selectedModule;
            // Selection takes priority over hover, and hover takes priority over the plain row
            // fill.
            int fill = selected ? ColorUtil.withAlpha(accent, 54)
                : hovered ? ColorUtil.withAlpha(theme.textPrimary, 34)
                : ColorUtil.withAlpha(theme.textPrimary, 18);
            context.method_25294(listX + 4, rowY, listX + listWidth - 4, rowY + rowHeight - 2, fill);
            if (selected) {
                context.method_25294(listX + 4, rowY, listX + 7, rowY + rowHeight - 2, accent);
            }
            // Names start 12 pixels in and are fitted 18 pixels narrower than the list, so they
            // stay clear of the row's right inset.
            context.method_25303(field_22793, TextFitUtil.fit(module.getName(), field_22793, listWidth - 18),
                listX + 12, rowY + 3, selected ? theme.textPrimary : theme.textSecondary);
        }
    }

    private void drawEditor(class_332 context, ThemePreset theme, int accent) {
        context.method_25294(editorX, editorY, editorX + editorWidth, editorY + editorHeight,
            ColorUtil.withAlpha(theme.header, 130));
        drawBorder(context, editorX, editorY, editorX + editorWidth, editorY + editorHeight, theme.border);

        if (selectedModule == null) {
            context.method_25303(field_22793, "No module selected.", editorX + 8, editorY + 8, theme.textSecondary);
            return;
        }

        context.method_25303(field_22793, TextFitUtil.fit(selectedModule.getName(), field_22793, editorWidth - 16),
            editorX + 8, editorY + 8, theme.textPrimary);
        context.method_25303(field_22793,
            TextFitUtil.fit("ID: " + selectedModule.getId(), field_22793, editorWidth - 16),
            editorX + 8, editorY + 20, theme.textMuted);

        // These offsets must match isInsideEditor. The area starts below the name at +8 and the ID
        // at +20, and its height of editorHeight - 86 leaves room for the status line drawn 42
        // above the editor's bottom.
        int textAreaTop = editorY + 38;
        int textAreaHeight = editorHeight - 86;
        context.method_25294(editorX + 8, textAreaTop,
            editorX + editorWidth - 8, textAreaTop + textAreaHeight,
            ColorUtil.withAlpha(theme.panel, 224));
        drawBorder(context, editorX + 8, textAreaTop,
            editorX + editorWidth - 8, textAreaTop + textAreaHeight,
            editing ? accent : theme.border);

        // An empty buffer shows a single "_". Lines past maxLines are not drawn and the area does
        // not scroll, so text beyond that stays hidden. For example, textAreaHeight 114 allows
        // (114 - 10) / 10 = 10 lines.
        List<String> lines = wrapText(editorBuffer.isEmpty() ? "_" : editorBuffer, editorWidth - 28);
        int y = textAreaTop + 6;
        int maxLines = Math.max(1, (textAreaHeight - 10) / 10);
        for (int i = 0; i < lines.size() && i < maxLines; i++) {
            context.method_25303(field_22793, lines.get(i), editorX + 14, y, theme.textPrimary);
            y += 10;
        }

        context.method_25303(field_22793, TextFitUtil.fit(statusText, field_22793, editorWidth - 16),
            editorX + 8, editorY + editorHeight - 42, theme.textMuted);
    }

    private void drawButtons(class_332 context, ThemePreset theme, int accent, int mouseX, int mouseY) {
        String[] labels = {"Save", "Reset", "Back"};
        for (int i = 0; i < labels.length; i++) {
            // The stride of buttonWidth plus 8 must match isButtonHovered, or clicks would land on
            // a different button than the one drawn.
            int x = buttonStartX + (i * (buttonWidth + 8));
            boolean hovered = isButtonHovered(mouseX, mouseY, i);
            int fillTop = hovered
                ? ColorUtil.lerpColor(theme.buttonBackground, accent, 0.18f)
                : theme.buttonBackground;
            int fillBottom = hovered
                ? ColorUtil.darken(theme.buttonBackground, 0.2f)
                : ColorUtil.darken(theme.buttonBackground, 0.1f);
            drawVerticalGradient(context, x, buttonY, x + buttonWidth, buttonY + buttonHeight, fillTop, fillBottom);
            drawBorder(context, x, buttonY, x + buttonWidth, buttonY + buttonHeight,
                hovered ? accent : theme.buttonBorder);
            // Labels are centred, but they start at least 6 pixels in when the label is wider than
            // the button.
            context.method_25303(field_22793, labels[i],
                x + Math.max(6, (buttonWidth - field_22793.method_1727(labels[i])) / 2),
                buttonY + 4, theme.textPrimary);
        }
    }

    /**
     * Rows are hit only inside the list box, and each hit band leaves out the 2-pixel gap under
     * the row, as the drawn fill does. A click below the last row returns null and goes on to the
     * editor and button checks.
     */
    private com.module.Module getModuleAt(double mouseX, double mouseY) {
        if (ModuleManager.get() == null) {
            return null;
        }
        if (mouseX < listX || mouseX > listX + listWidth || mouseY < listY || mouseY > listY + listHeight) {
            return null;
        }
        List<com.module.Module> modules = ModuleManager.get().getAll();
        for (int i = 0; i < modules.size(); i++) {
            int rowY = listY + 4 + (i * rowHeight) - listScroll;
            if (mouseY >= rowY && mouseY <= rowY + rowHeight - 2) {
                return modules.get(i);
            }
        }
        return null;
    }

    private boolean isInsideEditor(double mouseX, double mouseY) {
        int textAreaTop = editorY + 38;
        int textAreaHeight = editorHeight - 86;
        return mouseX >= editorX + 8 && mouseX <= editorX + editorWidth - 8
            && mouseY >= textAreaTop && mouseY <= textAreaTop + textAreaHeight;
    }

    /**
     * Both edges are inclusive, so a click exactly on the shared line between two regions counts
     * for both.
     */
    private boolean isButtonHovered(double mouseX, double mouseY, int index) {
        int x = buttonStartX + (index * (buttonWidth + 8));
        return mouseX >= x && mouseX <= x + buttonWidth && mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
    }

    /**
     * Splitting with limit -1 keeps empty paragraphs, so "a\n" gives the lines "a" and "". A
     * "\r\n" pair counts as one break. Words are placed greedily and runs of whitespace between
     * them collapse to one space. A word wider than maxWidth on its own gets a line cut by
     * TextFitUtil.fit, and the rest of that word is not shown.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] paragraphs = text.split("\\r?\\n", -1);
        for (String paragraph : paragraphs) {
            if (paragraph.isEmpty()) {
                lines.add("");
                continue;
            }
            String[] words = paragraph.split("\\s+");
            StringBuilder builder = new StringBuilder();
            for (String word : words) {
                if (word.isEmpty()) {
                    continue;
                }
                String candidate = builder.isEmpty() ? word : builder + " " + word;
                if (field_22793.method_1727(candidate) <= maxWidth) {
                    builder.setLength(0);
                    builder.append(candidate);
                } else {
                    if (!builder.isEmpty()) {
                        lines.add(builder.toString());
                        builder.setLength(0);
                    }
                    if (field_22793.method_1727(word) > maxWidth) {
                        lines.add(TextFitUtil.fit(word, field_22793, maxWidth));
                    } else {
                        builder.append(word);
                    }
                }
            }
            if (!builder.isEmpty()) {
                lines.add(builder.toString());
            }
        }
        // Ensures at least one line, for example when every paragraph holds only whitespace and
        // adds nothing above.
        if (lines.isEmpty()) {
            lines.add("");
        }
        return lines;
    }

    private void drawBackground(class_332 context) {
        BackgroundRenderer.render(context, field_22789, field_22790,
            ThemeManager.getPreset(),
            ThemeManager.getAccentColor(),
            ThemeManager.getBackgroundTop(),
            ThemeManager.getBackgroundBottom(),
            ThemeManager.getBackgroundStyle());
    }

    private void drawTopBar(class_332 context, ThemePreset theme, int accent) {
        drawVerticalGradient(context, 0, 0, field_22789, topBarHeight,
            ColorUtil.lerpColor(theme.header, accent, 0.06f),
            ColorUtil.darken(theme.header, 0.25f));
        context.method_25294(0, topBarHeight - 1, field_22789, topBarHeight, ColorUtil.withAlpha(accent, 85));
        context.method_25294(0, 0, field_22789, 1, ColorUtil.withAlpha(theme.textPrimary, 18));
    }

    private void drawPanelShadow(class_332 context, int left, int top, int right, int bottom) {
        // Two translucent layers are offset toward the bottom right, at alpha 85 and then at alpha
        // 48 shifted 2 more pixels. The panel fill drawn afterwards covers the part they share
        // with the panel.
        int shadow = ColorUtil.withAlpha(0x000000, 85);
        context.method_25294(left + 2, top + 3, right + panelShadow, bottom + panelShadow, shadow);
        context.method_25294(left + 4, top + 5, right + panelShadow + 2, bottom + panelShadow + 2, ColorUtil.withAlpha(0x000000, 48));
    }

    private void drawBrand(class_332 context, int accent) {
        String label = "AstorClient";
        int textWidth = field_22793.method_1727(label);
        int textHeight = field_22793.field_2000;
        // The box reaches 6 pixels left of and 4 above the text anchor. The text sits 4 pixels
        // right of brandX, clear of the 3-pixel accent strip.
        int boxX = brandX - 6;
        int boxY = brandY - 4;
        int boxWidth = textWidth + 18;
        int boxHeight = textHeight + 8;
        ThemePreset theme = ThemeManager.getPreset();
        context.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight,
            ColorUtil.withAlpha(theme.header, 230));
        context.method_25294(boxX, boxY, boxX + 3, boxY + boxHeight, accent);
        drawBorder(context, boxX, boxY, boxX + boxWidth, boxY + boxHeight, theme.border);
        context.method_25303(field_22793, label, brandX + 4, brandY, theme.textPrimary);
    }

    /**
     * All four one-pixel lines lie inside the rectangle, so right and bottom act as exclusive
     * edges.
     */
    private void drawBorder(class_332 context, int left, int top, int right, int bottom, int color) {
        context.method_25294(left, top, right, top + 1, color);
        context.method_25294(left, bottom - 1, right, bottom, color);
        context.method_25294(left, top, left + 1, bottom, color);
        context.method_25294(right - 1, top, right, bottom, color);
    }

    private void drawVerticalGradient(class_332 context, int left, int top, int right, int bottom, int topColor, int bottomColor) {
        int gradientHeight = bottom - top;
        if (gradientHeight <= 0) {
            return;
        }
        for (int i = 0; i < gradientHeight; i++) {
            // t runs from 0 on the first row to 1 on the last. For example, a height of 5 gives 0,
            // 0.25, 0.5, 0.75 and 1, and a height of 1 draws one row of topColor.
            float t = i == 0 || gradientHeight == 1 ? 0f : i / (float) (gradientHeight - 1);
            int color = ColorUtil.lerpColor(topColor, bottomColor, t);
            context.method_25294(left, top + i, right, top + i + 1, color);
        }
    }

    private void updateSizes() {
        // Scale starts at half the value method_4495 returns, or 1.0 without a window. For
        // example, 3 gives 1.5, and with field_22789 600 and field_22790 400 the cap lowers it to
        // min(1.25, 1.48) = 1.25.
        double scale = (field_22787 == null || field_22787.method_22683() == null)
            ? 1.0 : field_22787.method_22683().method_4495() / 2.0;
        // Growing no further than the base layout on a 480x270 screen, so the buttons stay on it
        scale = Math.min(scale, Math.min(field_22789 / 480.0, field_22790 / 270.0));
        // Never shrinks below the base sizes, even when the cap from a small screen is under 1.
        if (scale < 1.0) {
            scale = 1.0;
        }
        // Casts truncate, so scale 1.25 gives rowHeight 20 and buttonWidth 97 (97.5 cut down).
        topBarHeight = (int) (26 * scale);
        padding = (int) (10 * scale);
        panelShadow = (int) (4 * scale);
        brandX = (int) (8 * scale);
        brandY = (int) (6 * scale);
        rowHeight = (int) (16 * scale);
        headerHeight = (int) (18 * scale);
        buttonWidth = (int) (78 * scale);
        buttonHeight = (int) (16 * scale);
    }

    private void updateLayout() {
        // The panel is at most 720 by 320, leaves at least 15 pixels at each side and 20 above and
        // below, and is centred. For example, field_22789 800 and field_22790 600 give panelX 40
        // and panelY 140.
        panelWidth = Math.min(field_22789 - 30, 720);
        panelHeight = Math.min(field_22790 - 40, 320);
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;

        listX = panelX + padding;
        listY = panelY + headerHeight + 24;
        // The list is never narrower than 160 pixels. The editor takes whatever width remains up
        // to padding from the panel's right edge.
        listWidth = Math.max(160, panelWidth / 3);
        // Leaves room below for the button row. At scale 1 this is 320 - 18 - 16 - 52 = 234.
        listHeight = panelHeight - headerHeight - buttonHeight - 52;

        editorX = listX + listWidth + 10;
        editorY = listY;
        editorWidth = panelX + panelWidth - padding - editorX;
        editorHeight = listHeight;

        // Buttons line up with the editor's left edge and sit padding above the panel's bottom.
        buttonStartX = editorX;
        buttonY = panelY + panelHeight - padding - buttonHeight;
    }

    /**
     * If max is below min, min wins. listMaxScroll is never negative, so scrolling stays in range,
     * as in 80 giving 64 and -5 giving 0 for the range 0 to 64.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
