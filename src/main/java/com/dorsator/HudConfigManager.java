/*
 * Saves and restores HUD module positions as a pretty-printed JSON object keyed by each module's
 * component id, under the Fabric config directory. save writes x, y, width and height for every
 * module; load reads the file back and applies only x and y, so width and height are never read
 * here. Both methods return at once on a null manager. Any read, parse or write exception is
 * swallowed, which leaves modules at their current positions.
 */
package com.dorsator;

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

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class HudConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "astor";
    private static final String CONFIG_NAME = "astor_hud.json";

    private HudConfigManager() {
    }

    public static void load(HudManager hudManager) {
        if (hudManager == null) {
            return;
        }

        Path path = getConfigPath();
        // A missing file is the first-run case, so modules keep whatever positions they already
        // have.
        if (!Files.exists(path)) {
            return;
        }

        JsonObject root = null;
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (element != null && element.isJsonObject()) {
                root = element.getAsJsonObject();
            }
        } catch (Exception ignored) {
        }

        // Null here means the file could not be read, or its top level was not a JSON object (for
        // example an array).
        if (root == null) {
            return;
        }

        for (HudModule module : hudManager.getModules()) {
            // getAsJsonObject returns null for an absent key, so a module with no saved entry
            // keeps its current position.
            JsonObject entry = root.getAsJsonObject(module.getComponentId());
            if (entry == null) {
                continue;
            }

            // x and y go through separate setPosition calls, each keeping the other coordinate, so
            // an entry with only "x" moves the module horizontally only.
            if (entry.has("x")) {
                module.setPosition(entry.get("x").getAsInt(), module.getY());
            }
            if (entry.has("y")) {
                module.setPosition(module.getX(), entry.get("y").getAsInt());
            }
        }
    }

    public static void save(HudManager hudManager) {
        if (hudManager == null) {
            return;
        }

        JsonObject root = new JsonObject();
        for (HudModule module : hudManager.getModules()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("x", module.getX());
            entry.addProperty("y", module.getY());
            entry.addProperty("width", module.getWidth());
            entry.addProperty("height", module.getHeight());
            root.add(module.getComponentId(), entry);
        }

        Path path = getConfigPath();
        try {
            // Creates the astor subdirectory on the first save; opening the writer needs it to
            // exist.
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(CONFIG_NAME);
    }
}
