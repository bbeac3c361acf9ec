// Stand-in for Minecraft's MinecraftClient: plain fields for what the mod reads; the host fills them in.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_776 blockRenderManager = new class_776();
    private final class_276 framebuffer;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_239 field_1765;
    public class_1297 field_1692;
    public class_634 networkHandler;
    public class_642 serverEntry;
    public boolean singleplayer = true;
    public int fps = 60;

    public class_310(class_1041 window) {
        this.window = window;
        // The framebuffer is sized once from the window here and never resized, whereas
        // Minecraft's main framebuffer follows window resizes.
        this.framebuffer = new class_276(window.method_4489(), window.method_4506());
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** MinecraftClient.setScreen: removes the old screen, initialises the new one at the scaled window size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public int method_47599() {
        return fps;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1297 method_1560() {
        return field_1724;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public boolean method_1542() {
        return singleplayer;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /**
     * Always queues, even on the thread that runs the tasks, and nothing runs until runTasks is
     * called; Minecraft runs a task at once when execute is called on its own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued with execute, as the client does at the start of a tick. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
