/*
 * Saves and restores each module's active flag, keybind and settings in a pretty-printed JSON file
 * at astor/modules.json inside the Fabric config directory. load reads and parses the file and
 * hands the root object to apply, which walks every module from the manager, finds its entry and
 * copies the binding, then the settings, then the active state onto it. toJson builds the reverse,
 * one object per module keyed by its id, and save writes that object to disk. Read and write
 * errors are swallowed, so a missing, unreadable or non-object file leaves every module as it was.
 */
package com.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;
import com.taltarex.Setting;
import com.taltarex.StringSetting;
import com.util.Keybind;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ModuleConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "astor";
    private static final String CONFIG_NAME = "modules.json";

    private ModuleConfigManager() {
    }

    public static void load(ModuleManager manager) {
        if (manager == null) {
            return;
        }

        Path path = getConfigPath();
        if (!Files.exists(path)) {
            return;
        }

        JsonObject root = null;
        // Any I/O or parse exception is swallowed here; root then stays null and the method
        // returns without touching a module.
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (parsed != null && parsed.isJsonObject()) {
                root = parsed.getAsJsonObject();
            }
        } catch (Exception ignored) {
        }

        if (root == null) {
            return;
        }

        apply(manager, root);
    }

    public static void apply(ModuleManager manager, JsonObject root) {
        // The flag is raised before any module is changed and lowered in the finally block, so it
        // is reset even if an exception from a malformed entry propagates out of the loop.
        manager.setLoadingConfig(true);
        try {
            for (Module module : manager.getAll()) {
                // Entries written by toJson are keyed by id; the display-name lookup lets an entry
                // keyed by name still match when no id key exists.
                JsonObject moduleJson = root.getAsJsonObject(module.getId());
                if (moduleJson == null) {
                    moduleJson = root.getAsJsonObject(module.getName());
                }
                if (moduleJson == null) {
                    continue;
                }

                // The bindType/bindCode pair takes precedence, and the single keybind value is
                // read only when that pair is absent; toJson writes all three, so files it
                // produced always use the pair.
                if (moduleJson.has("bindType") && moduleJson.has("bindCode")) {
                    module.getKeybind().setBinding(
                            Keybind.BindType.byId(moduleJson.get("bindType").getAsString()),
                            moduleJson.get("bindCode").getAsInt()
                    );
                } else if (moduleJson.has("keybind")) {
                    module.getKeybind().setKey(moduleJson.get("keybind").getAsInt());
                }

                // Settings are applied before the active state, so an onEnable fired by toggle
                // below already sees the loaded settings.
                JsonObject settingsJson = moduleJson.getAsJsonObject("settings");
                if (settingsJson != null) {
                    applySettings(module, settingsJson);
                }

                // toggle runs only when the stored state differs, so enable and disable hooks fire
                // once and only for a real change; an entry without "active" leaves the current
                // state.
                if (moduleJson.has("active")) {
                    boolean shouldBeActive = moduleJson.get("active").getAsBoolean();
                    if (module.isActive() != shouldBeActive) {
                        module.toggle();
                    }
                }
            }
        } finally {
            manager.setLoadingConfig(false);
        }
    }

    public static void save(ModuleManager manager) {
        if (manager == null) {
            return;
        }

        write(toJson(manager));
    }

    /**
     * Every module gets an entry keyed by getId, with the keybind stored both as the single
     * keybind value and as the bindType/bindCode pair; settings of any type other than the four
     * handled here are left out.
     */
    public static JsonObject toJson(ModuleManager manager) {
        JsonObject root = new JsonObject();
        for (Module module : manager.getAll()) {
            JsonObject moduleJson = new JsonObject();
            moduleJson.addProperty("active", module.isActive());
            moduleJson.addProperty("keybind", module.getKeybind().getKey());
            moduleJson.addProperty("bindType", module.getKeybind().getType().getId());
            moduleJson.addProperty("bindCode", module.getKeybind().getCode());

            JsonObject settingsJson = new JsonObject();
            for (Setting<?> setting : module.settings) {
                if (setting instanceof BooleanSetting booleanSetting) {
                    settingsJson.addProperty(setting.name, booleanSetting.getValue());
                } else if (setting instanceof IntSetting intSetting) {
                    settingsJson.addProperty(setting.name, intSetting.getValue());
                } else if (setting instanceof ModeSetting modeSetting) {
                    settingsJson.addProperty(setting.name, modeSetting.getValue());
                } else if (setting instanceof StringSetting stringSetting) {
                    // A null string is written as JSON null, which applySettings turns into an
                    // empty string, so null comes back as "" after a save and load.
                    String value = stringSetting.getValue();
                    if (value == null) {
                        settingsJson.add(setting.name, JsonNull.INSTANCE);
                    } else {
                        settingsJson.addProperty(setting.name, value);
                    }
                }
            }

            moduleJson.add("settings", settingsJson);
            root.add(module.getId(), moduleJson);
        }
        return root;
    }

    private static void write(JsonObject root) {
        Path path = getConfigPath();
        try {
            // Creating the parent directories lets the first save succeed before the astor folder
            // exists; any failure is ignored and the file is simply not written.
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A setting missing from the JSON keeps its current value; boolean and int settings accept
     * only primitives, and a conversion that throws, such as "abc" for an int, is ignored for that
     * setting while the rest still load.
     */
    private static void applySettings(Module module, JsonObject settingsJson) {
        for (Setting<?> setting : module.settings) {
            JsonElement value = findSettingValue(settingsJson, setting.name);
            if (value == null) {
                continue;
            }

            // JSON null resets only a string setting, to ""; for the other types it is skipped and
            // the value is left unchanged.
            if (value.isJsonNull()) {
                if (setting instanceof StringSetting stringSetting) {
                    stringSetting.setValue("");
                }
                continue;
            }

            try {
                if (setting instanceof BooleanSetting booleanSetting && value.isJsonPrimitive()) {
                    booleanSetting.setValue(value.getAsBoolean());
                } else if (setting instanceof IntSetting intSetting && value.isJsonPrimitive()) {
                    intSetting.setValue(value.getAsInt());
                } else if (setting instanceof ModeSetting modeSetting) {
                    modeSetting.setValue(value.getAsString());
                } else if (setting instanceof StringSetting stringSetting) {
                    stringSetting.setValue(value.getAsString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An exact key match is tried first; otherwise the first entry whose normalized key equals the
     * normalized setting name is returned, in the object's iteration order.
     */
    private static JsonElement findSettingValue(JsonObject settingsJson, String name) {
        if (settingsJson.has(name)) {
            return settingsJson.get(name);
        }

        String normalizedTarget = normalizeSettingKey(name);
        for (Map.Entry<String, JsonElement> entry : settingsJson.entrySet()) {
            if (normalizeSettingKey(entry.getKey()).equals(normalizedTarget)) {
                return entry.getValue();
            }
        }

        return null;
    }

    /**
     * Example: "Show-Armor" and "show armor" both become "showarmor"; NFD splits accented letters
     * into base letter plus combining mark, the marks are stripped, so "é" becomes "e", and the
     * dotless ı is mapped to i. A null value gives "".
     */
    private static String normalizeSettingKey(String value) {
        if (value == null) {
            return "";
        }

        String normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
                .replace("\u0131", "i")
                .replace("\u0130", "i");
        normalized = normalized.replaceAll("\\p{M}+", "")
                .toLowerCase(Locale.ROOT);

        StringBuilder builder = new StringBuilder(normalized.length());
        // Only letters and digits survive, so spaces, hyphens, underscores and punctuation never
        // affect a match.
        for (int i = 0; i < normalized.length(); i++) {
            char c = normalized.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(CONFIG_NAME);
    }
}
