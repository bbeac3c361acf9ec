// Stand-in for Minecraft's DrawContext: paints fills, text, items and textures into a BufferedImage (GUI coordinates scaled to the window).
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class class_332 {
    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final AffineTransform base;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    public final List<String> drawnText = new ArrayList<>();
    public final List<class_1799> drawnItems = new ArrayList<>();

    public class_332(class_310 client, BufferedImage image) {
        this.client = client;
        this.image = image;
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        double scale = client.method_22683().method_4495();
        this.base = AffineTransform.getScaleInstance(scale, scale);
    }

    public BufferedImage image() {
        return image;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    private void applyTransform() {
        Matrix3x2f m = matrices;
        AffineTransform transform = new AffineTransform(base);
        transform.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        graphics.setTransform(transform);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        applyTransform();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        if (text == null) {
            return;
        }
        drawnText.add(text);
        applyTransform();
        graphics.setFont(class_327.FONT);
        graphics.setColor(new Color(0x3F000000 | (color & 0xFCFCFC) >> 2, true));
        graphics.drawString(text, x + 1, y + 8);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
    }

    /** Draws an item as a plain tile (no item models here). */
    public void method_51427(class_1799 stack, int x, int y) {
        drawnItems.add(stack);
        method_25294(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | (System.identityHashCode(stack.method_7909()) & 0x7F7F7F) + 0x404040);
    }

    /**
     * Draws only the count, and only when it is above one; Minecraft's version also draws the
     * durability bar and the cooldown overlay.
     */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack.method_7947() > 1) {
            String count = String.valueOf(stack.method_7947());
            method_25303(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFFFF);
        }
    }

    /** Draws a region of a registered texture, scaled into the given rectangle. */
    public void method_25290(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
        int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // Only class_1043 textures holding a non-null image are drawn, and anything else is
        // skipped silently; pipeline is ignored, whereas Minecraft draws any registered texture
        // through the given pipeline.
        if (!(client.method_1531().method_4619(id) instanceof class_1043 texture) || texture.method_4525() == null) {
            return;
        }
        BufferedImage source = texture.method_4525().toBufferedImage();
        double sx = source.getWidth() / (double) textureWidth;
        double sy = source.getHeight() / (double) textureHeight;
        applyTransform();
        graphics.drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
            (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
    }
}
