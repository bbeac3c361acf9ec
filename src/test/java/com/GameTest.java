package com;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import standin.StandInGame;

import sun.reflect.ReflectionFactory;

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

    /** Calls a cancellable handler with the arguments and a fresh CallbackInfoReturnable; answers the value it set, or null. */
    protected static Object answer(Object mixin, String name, Object... args) {
        CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>(name, true);
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = cir;
        handler(mixin, name, all);
        return cir.getReturnValue();
    }

    /**
     * An instance of target that carries the handlers of a mixin into it, as Mixin's merge would: the mixin class is loaded
     * anew as a subclass of target and made with target's constructor for the given arguments.
     */
    protected static <T> T woven(Class<?> mixin, Class<T> target, Object... args) {
        try {
            String object = "\u0001\u0000\u0010java/lang/Object";
            String name = target.getName().replace('.', '/');
            byte[] code = new String(mixin.getResourceAsStream(mixin.getSimpleName() + ".class").readAllBytes(), ISO_8859_1)
                .replace(object, "\u0001\u0000" + (char) name.length() + name).getBytes(ISO_8859_1);
            class Weaver extends ClassLoader {
                Class<?> define() {
                    return defineClass(null, code, 0, code.length);
                }
            }
            Class<?>[] types = Arrays.stream(target.getConstructors()).filter(c -> c.getParameterCount() == args.length)
                .findFirst().orElseThrow().getParameterTypes();
            return target.cast(ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(new Weaver().define(), target.getConstructor(types)).newInstance(args));
        } catch (IOException | ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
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
