/*
 * Keeps user-edited module descriptions as overrides keyed by module id, in a static map backed by
 * the "descriptions" object of astor/module-info.json in the Fabric config directory. The map is
 * loaded lazily on the first get, set or reset through ensureLoaded, and every change rewrites the
 * whole file from the map. getDescription returns a module's override when one exists and its
 * built-in description otherwise. File errors are swallowed, so a missing or broken file just
 * means no overrides.
 */
package com.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ModuleInfoManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "astor";
    private static final String CONFIG_NAME = "module-info.json";
    /**
     * Holds only trimmed, non-empty text; a module without an entry shows its default description.
     */
    private static final Map<String, String> DESCRIPTION_OVERRIDES = new HashMap<>();

    /**
     * Set at the start of load rather than after a successful read, so a missing or unreadable
     * file is not retried on every later call.
     */
    private static boolean loaded;

    private ModuleInfoManager() {
    }

    public static void load() {
        // Clearing first makes a reload replace the previous overrides instead of merging with
        // them.
        DESCRIPTION_OVERRIDES.clear();
        loaded = true;

        Path path = getConfigPath();
        if (!Files.exists(path)) {
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (parsed == null || !parsed.isJsonObject()) {
                return;
            }

            JsonObject root = parsed.getAsJsonObject();
            JsonObject descriptions = root.getAsJsonObject("descriptions");
            if (descriptions == null) {
                return;
            }

            for (Map.Entry<String, JsonElement> entry : descriptions.entrySet()) {
                JsonElement value = entry.getValue();
                // Objects, arrays and null values are skipped, and text that is blank after
                // trimming is not stored.
                if (value == null || !value.isJsonPrimitive()) {
                    continue;
                }

                String text = value.getAsString().trim();
                if (!text.isEmpty()) {
                    DESCRIPTION_OVERRIDES.put(entry.getKey(), text);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static String getDescription(Module module) {
        if (module == null) {
            return "";
        }

        ensureLoaded();
        String override = DESCRIPTION_OVERRIDES.get(module.getId());
        if (override != null && !override.isBlank()) {
            return override;
        }

        return module.description;
    }

    public static void setDescription(Module module, String value) {
        if (module == null) {
            return;
        }

        ensureLoaded();
        String normalized = normalize(value);
        // Empty input or text equal to the trimmed default removes the override; for example,
        // entering "  Shows FPS " when the default is "Shows FPS" deletes the entry, so the file
        // keeps only real differences.
        if (normalized.isEmpty() || normalized.equals(module.description.trim())) {
            DESCRIPTION_OVERRIDES.remove(module.getId());
        } else {
            DESCRIPTION_OVERRIDES.put(module.getId(), normalized);
        }

        // The file is rewritten on every call, even when the map did not change.
        save();
    }

    public static void resetDescription(Module module) {
        if (module == null) {
            return;
        }

        ensureLoaded();
        // Saving happens only when an override was actually removed.
        if (DESCRIPTION_OVERRIDES.remove(module.getId()) != null) {
            save();
        }
    }

    public static String getEditableDescription(Module module) {
        return getDescription(module);
    }

    public static String getDefaultDescription(Module module) {
        return module == null ? "" : module.description;
    }

    /**
     * The file is rebuilt from the map alone, so it always mirrors the in-memory overrides; write
     * errors are ignored.
     */
    private static void save() {
        JsonObject root = new JsonObject();
        JsonObject descriptions = new JsonObject();
        for (Map.Entry<String, String> entry : DESCRIPTION_OVERRIDES.entrySet()) {
            descriptions.addProperty(entry.getKey(), entry.getValue());
        }

        root.add("descriptions", descriptions);

        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(CONFIG_NAME);
    }
}
