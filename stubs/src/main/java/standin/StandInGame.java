// Stand-in game: plays the host's part for the mod (makes the client, calls the entrypoints, feeds input, saves frames).
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1041;
import net.minecraft.class_1588;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * Sets up a fixed scene of a player, a second entity and one block, then feeds the mod text
 * commands; none of Minecraft's window, world simulation or full rendering runs.
 */
public final class StandInGame {
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("SPACE", 32), Map.entry("ESCAPE", 256),
        Map.entry("ENTER", 257), Map.entry("TAB", 258), Map.entry("BACKSPACE", 259), Map.entry("DELETE", 261),
        Map.entry("RIGHT", 262), Map.entry("LEFT", 263), Map.entry("DOWN", 264), Map.entry("UP", 265),
        Map.entry("LEFT_SHIFT", 340), Map.entry("LEFT_CONTROL", 341), Map.entry("LEFT_ALT", 342),
        Map.entry("RIGHT_SHIFT", 344), Map.entry("RIGHT_CONTROL", 345), Map.entry("RIGHT_ALT", 346));
    private static StandInGame instance;

    public final class_310 client = new class_310(new class_1041(1920, 1080, 2.0));
    public final class_638 world = new class_638();
    public final class_746 player = world.addEntity(new class_746());
    public final class_1588 other = world.addEntity(new class_1588());
    public final class_9779 tickCounter = new class_9779();
    public final class_4184 camera = new class_4184();
    public class_4597.class_4598 lastWorldConsumers;
    public boolean lastVanillaOutline;
    public class_332 lastContext;
    private double mouseX;
    private double mouseY;

    private StandInGame() {
        player.name = "Steve";
        player.setPos(0.5, 64, 0.5);
        other.name = "Zombie";
        other.setPos(0.5, 64, 3.5);
        other.health = 14.0F;
        world.blocks.put(new class_2338(0, 63, 3), class_2246.field_10340.method_9564());
        client.field_1687 = world;
        client.field_1724 = player;
        client.field_1692 = other;
        client.field_1765 = new class_3966(other, new class_243(0.5, 65.5, 3.2));
        client.networkHandler = new class_634();
        client.networkHandler.playerList.put(player.method_5667(), new class_640(24));
        camera.setPos(new class_243(player.x, player.y + 1.62, player.z));
    }

    /** Makes the client and calls the mod's entrypoints once per JVM; the config lives under gameDir. */
    public static synchronized StandInGame boot(Path gameDir) {
        if (instance == null) {
            System.setProperty("fabric.gameDir", gameDir.toString());
            System.setProperty("java.awt.headless", "true");
            instance = new StandInGame();
            for (Object entrypoint : entrypoints("main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
            for (Object entrypoint : entrypoints("client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        return instance;
    }

    /** Creates the entrypoints that fabric.mod.json names under key. */
    public static List<Object> entrypoints(String key) {
        List<Object> created = new ArrayList<>();
        try (Reader reader = new InputStreamReader(StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            // Each entry must be a plain class name with a public no-argument constructor, read
            // from one fabric.mod.json; Fabric Loader also accepts adapter objects and field or
            // method references across all mods, and an absent key gives no entrypoints there but
            // a NullPointerException here.
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                created.add(Class.forName(name.getAsString()).getConstructor().newInstance());
            }
        } catch (IOException | ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not load the " + key + " entrypoints", ex);
        }
        return created;
    }

    public static void main(String[] args) throws IOException {
        StandInGame game = boot(Path.of(System.getProperty("fabric.gameDir", "run")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                System.out.println(game.run(line.trim()));
            }
        }
        game.stop();
        System.out.println("stopped");
    }

    /** Hands one command on the way the game does and answers one line of what happened. */
    public String run(String command) throws IOException {
        String[] parts = command.split(" ");
        switch (parts[0]) {
            case "key" -> {
                int key = keyCode(parts[1]);
                key(key, true);
                tick();
                key(key, false);
            }
            case "type" -> {
                for (char chr : command.substring(5).toCharArray()) {
                    if (client.field_1755 != null) {
                        client.field_1755.method_25400(chr, 0);
                    }
                }
            }
            case "click" -> {
                int button = parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
                mouse(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), button, true);
                mouse(mouseX, mouseY, button, false);
            }
            case "drag" -> {
                mouse(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), 0, true);
                double toX = Double.parseDouble(parts[3]);
                double toY = Double.parseDouble(parts[4]);
                for (int step = 1; step <= 4; step++) {
                    double x = mouseX + (toX - mouseX) / (5 - step);
                    double y = mouseY + (toY - mouseY) / (5 - step);
                    if (client.field_1755 != null) {
                        client.field_1755.method_25403(x, y, 0, x - mouseX, y - mouseY);
                    }
                    mouseX = x;
                    mouseY = y;
                }
                mouse(toX, toY, 0, false);
            }
            case "scroll" -> {
                mouseX = Double.parseDouble(parts[1]);
                mouseY = Double.parseDouble(parts[2]);
                if (client.field_1755 != null) {
                    client.field_1755.method_25401(mouseX, mouseY, 0, Double.parseDouble(parts[3]));
                }
            }
            case "tick" -> {
                for (int i = parts.length > 1 ? Integer.parseInt(parts[1]) : 1; i > 0; i--) {
                    tick();
                }
            }
            case "frame" -> {
                ImageIO.write(frame(), "png", Path.of(parts[1]).toFile());
                return "frame " + parts[1] + " written, screen: " + screenName();
            }
            default -> {
                return "unknown command: " + command;
            }
        }
        return "screen: " + screenName();
    }

    public String screenName() {
        return client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName();
    }

    public static int keyCode(String name) {
        String upper = name.toUpperCase();
        if (KEYS.containsKey(upper)) {
            return KEYS.get(upper);
        }
        if (upper.matches("F\\d+")) {
            return 289 + Integer.parseInt(upper.substring(1));
        }
        return upper.length() == 1 ? upper.charAt(0) : Integer.parseInt(name);
    }

    /** One key event: the open screen gets it, else the key bindings; the key state is kept either way. */
    public void key(int key, boolean pressed) {
        class_3675.setPressed(key, pressed);
        class_3675.class_306 input = class_3675.class_307.field_1668.method_1447(key);
        if (client.field_1755 != null) {
            // Only presses reach the screen, with scancode and modifiers 0; Minecraft's keyboard
            // handler also calls keyReleased on release and passes the real scancode and
            // modifiers.
            if (pressed) {
                client.field_1755.method_25404(key, 0, 0);
            }
            return;
        }
        class_304.method_1416(input, pressed);
        if (pressed) {
            class_304.method_1420(input);
        }
    }

    /** One mouse button event at a GUI position: the open screen gets it, else the key bindings. */
    public void mouse(double x, double y, int button, boolean pressed) {
        mouseX = x;
        mouseY = y;
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (pressed) {
                screen.method_25402(x, y, button);
            } else {
                screen.method_25406(x, y, button);
            }
            return;
        }
        class_3675.class_306 input = class_3675.class_307.field_1672.method_1447(button);
        class_304.method_1416(input, pressed);
        if (pressed) {
            class_304.method_1420(input);
        }
    }

    /** One client tick: queued tasks, the player's movement input from the forward key, then the end-of-tick event. */
    public void tick() {
        // Of Fabric's client tick events only END_CLIENT_TICK fires here; START_CLIENT_TICK, which
        // Fabric fires at the start of each tick, never does.
        client.runTasks();
        // The back key is not read, so this is 1 or 0; Minecraft's keyboard input gives -1 when
        // only back is held.
        player.field_3913.movementForward = client.field_1690.field_1894.method_1434() ? 1.0F : 0.0F;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame: the world render events, the HUD, then the open screen, into the framebuffer's image. */
    public BufferedImage frame() {
        class_1041 window = client.method_22683();
        BufferedImage image = new BufferedImage(window.method_4489(), window.method_4506(), BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(client, image);
        int horizon = window.method_4502() * 5 / 9;
        context.method_25294(0, 0, window.method_4486(), horizon, 0xFF78A7FF);
        context.method_25294(0, horizon, window.method_4486(), window.method_4502(), 0xFF5C8A3A);
        class_4597.class_4598 consumers = new class_4597.class_4598();
        class_4587 matrices = new class_4587();
        WorldRenderContext worldContext = new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4184 camera() {
                return camera;
            }

            @Override
            public class_4597 consumers() {
                return consumers;
            }
        };
        // Only AFTER_ENTITIES and BEFORE_BLOCK_OUTLINE fire, once each, over flat sky and ground
        // bands instead of a rendered world; Fabric also fires START, LAST, END and the other
        // world render stages.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(worldContext);
        lastVanillaOutline = WorldRenderEvents.BEFORE_BLOCK_OUTLINE.invoker().beforeBlockOutline(worldContext, client.field_1765);
        lastWorldConsumers = consumers;
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, tickCounter.tickProgress);
        }
        client.method_1522().method_30277().setImage(image);
        lastContext = context;
        return image;
    }

    /** Client stopping, as on quit. */
    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }
}
