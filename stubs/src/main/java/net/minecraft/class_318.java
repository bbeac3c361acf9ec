// Stand-in for Minecraft's ScreenshotRecorder: copies the framebuffer into a NativeImage, at once.
package net.minecraft;

import java.util.function.Consumer;

public final class class_318 {
    private class_318() {
    }

    public static void method_1663(class_276 framebuffer, Consumer<class_1011> callback) {
        callback.accept(class_1011.fromBufferedImage(framebuffer.method_30277().image()));
    }
}
