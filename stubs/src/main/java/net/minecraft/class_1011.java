// Stand-in for Minecraft's NativeImage: ARGB pixels in memory, read as PNG through ImageIO.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) {
            throw new IOException("Bad PNG image");
        }
        return fromBufferedImage(read);
    }

    public static class_1011 fromBufferedImage(BufferedImage source) {
        class_1011 image = new class_1011(source.getWidth(), source.getHeight(), false);
        source.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public BufferedImage toBufferedImage() {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, width, height, pixels, 0, width);
        return out;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_61940(int x, int y) {
        return pixels[y * width + x];
    }

    public void method_61941(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    @Override
    public void close() {
        // Swaps in a new zeroed array instead of freeing memory, so pixels read 0 afterwards;
        // Minecraft's NativeImage throws on pixel access after close.
        pixels = new int[width * height];
    }
}
