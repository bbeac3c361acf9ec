package com;

import com.module.Module;
import com.module.ModuleManager;
import com.taltarex.Setting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;

import standin.StandInGame;

/**
 * Boots the mod as the start does (one boot per test class: each class runs in its own JVM), config in a temp game dir.
 */
public abstract class GameTest {
    protected static Path gameDir;
    protected static StandInGame game;

    @BeforeAll
    static void bootGame() throws IOException {
        gameDir = Files.createTempDirectory("astor-test");
        game = StandInGame.boot(gameDir);
    }

    /** One host command, as typed into the start. */
    protected static String run(String command) {
        try {
            return game.run(command);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    protected static <T extends Module> T module(Class<T> type) {
        return ModuleManager.get().getAll().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** Turns the module on (as a click in the menu would) and answers it. */
    protected static <T extends Module> T enable(Class<T> type) {
        T module = module(type);
        if (!module.isActive()) {
            module.toggle();
        }
        return module;
    }

    @SuppressWarnings("unchecked")
    protected static <T> void set(Module module, String settingName, T value) {
        for (Setting<?> setting : module.settings) {
            if (setting.name.equals(settingName)) {
                ((Setting<T>) setting).setValue(value);
                return;
            }
        }
        throw new IllegalArgumentException(settingName);
    }

    protected static Path config(String name) {
        return gameDir.resolve("config").resolve("astor").resolve(name);
    }

    protected static String read(Path path) {
        try {
            return Files.readString(path, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Calls a mixin's handler method on an instance of the mixin class, as Mixin would after weaving. */
    protected static Object handler(Object mixin, String name, Object... args) {
        for (Method method : mixin.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(mixin, args);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A fresh start of the stand-in game in another JVM on the same game dir; answers its output lines. */
    protected static List<String> restart(String... commands) {
        return restart(Map.of(), commands);
    }

    /** As restart(commands), with extra environment variables for the new process. */
    protected static List<String> restart(Map<String, String> environment, String... commands) {
        try {
            ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Dfabric.gameDir=" + gameDir, "-cp", System.getProperty("java.class.path"),
                StandInGame.class.getName()).redirectErrorStream(true);
            builder.environment().putAll(environment);
            Process process = builder.start();
            process.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().close();
            List<String> lines = new ArrayList<>(List.of(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")));
            process.waitFor();
            return lines;
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
