// Stand-in for Minecraft's NativeImageBackedTexture: a texture holding a NativeImage.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private class_1011 image;

    /**
     * Label ignored; Minecraft also uploads the image.
     */
    public class_1043(Supplier<String> label, class_1011 image) {
        this.image = image;
    }

    public class_1011 method_4525() {
        return image;
    }

    @Override
    public void close() {
        if (image != null) {
            image.close();
            image = null;
        }
    }
}
