// Stand-in for Minecraft's TextRenderer: measures with AWT font metrics; world-space text is kept by the consumers, its last matrix here.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.joml.Matrix4f;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final FontMetrics METRICS;

    static {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        METRICS = graphics.getFontMetrics(FONT);
        graphics.dispose();
    }

    public final int field_2000 = 9;
    public Matrix4f lastMatrix;

    public int method_1727(String text) {
        return text == null ? 0 : METRICS.stringWidth(text);
    }

    /**
     * Unlike the game, this draws nothing: it keeps only the text and matrix, and ignores colour,
     * shadow, layer and light.
     */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
        class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
        lastMatrix = matrix;
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.labels.add(text);
        }
        return (int) x + method_1727(text);
    }

    public enum class_6415 {
        field_33993,
        field_33994,
        field_33995
    }
}
