/*
 * Keeps one shared ThemeConfig in memory and persists it as pretty-printed JSON in an astor folder
 * under the loader's config directory. Every accessor calls ensureConfig first, so the first read
 * or write triggers load. Load reads theme.json or else the legacy tema.json, falls back to
 * defaults, then sanitizes ids, the background path and colours. Getters turn stored ids into
 * ThemePreset and BackgroundStyle values, and compute the accent and bottom colours per call when
 * the preset is dynamic. setCustomBackgroundPath is the only setter that saves immediately.
 */
package com.elbelix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ThemeManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "astor";
    private static final String CONFIG_NAME = "theme.json";
    private static final String LEGACY_CONFIG_NAME = "tema.json";
    private static final String BACKGROUND_DIR = "backgrounds";
    private static final String CUSTOM_BACKGROUND_NAME = "custom_background.png";
    /**
     * Same file name as the new background, but the legacy copy sits directly in the config
     * directory while the new one lives under backgrounds.
     */
    private static final String LEGACY_BACKGROUND_NAME = "custom_background.png";

    /**
     * Null until the first load; all static methods read and change this one instance.
     */
    private static ThemeConfig config;

    private ThemeManager() {
    }

    /**
     * Returns early once a config exists, so repeated calls do not re-read the file; load can
     * still be called directly to re-read it.
     */
    public static void init() {
        if (config != null) {
            return;
        }
        load();
    }

    public static ThemePreset getPreset() {
        ensureConfig();
        return ThemePreset.byId(config.themeId);
    }

    public static BackgroundStyle getBackgroundStyle() {
        ensureConfig();
        return BackgroundStyle.byId(config.backgroundStyleId);
    }

    public static String getThemeId() {
        ensureConfig();
        return config.themeId;
    }

    public static String getBackgroundStyleId() {
        ensureConfig();
        return config.backgroundStyleId;
    }

    /**
     * Stored paths may be relative to the config directory, so they are resolved against it here;
     * an unset path gives an empty string.
     */
    public static String getCustomBackgroundPath() {
        ensureConfig();
        if (config.customBackgroundPath == null || config.customBackgroundPath.isBlank()) {
            return "";
        }
        return resolveCustomBackgroundPath(config.customBackgroundPath).toString();
    }

    /**
     * Only memory changes and the id is not checked here; getPreset falls back to GOLD for unknown
     * ids until save persists the value.
     */
    public static void setTheme(String themeId) {
        ensureConfig();
        config.themeId = themeId;
    }

    public static void setBackgroundStyle(String backgroundStyleId) {
        ensureConfig();
        config.backgroundStyleId = backgroundStyleId;
    }

    /**
     * Unlike the other setters, this normalizes the path and writes the file at once.
     */
    public static void setCustomBackgroundPath(String customBackgroundPath) {
        ensureConfig();
        config.customBackgroundPath = normalizeStoredCustomBackgroundPath(customBackgroundPath);
        save();
    }

    public static int getRgbR() {
        ensureConfig();
        return clamp(config.rgbR);
    }

    public static int getRgbG() {
        ensureConfig();
        return clamp(config.rgbG);
    }

    public static int getRgbB() {
        ensureConfig();
        return clamp(config.rgbB);
    }

    /**
     * Each channel is clamped, so setRgb(300, -4, 80) stores 255, 0, 80.
     */
    public static void setRgb(int r, int g, int b) {
        ensureConfig();
        config.rgbR = clamp(r);
        config.rgbG = clamp(g);
        config.rgbB = clamp(b);
    }

    /**
     * For a dynamic preset, the stored RGB goes to HSV and its hue is shifted by the elapsed
     * fraction of a 5000 ms cycle. For example, a clock remainder of 1250 ms gives a shift of
     * 0.25, so hue 0.9 becomes 1.15 % 1 = 0.15. Saturation and value are kept.
     */
    public static int getAccentColor() {
        ThemePreset preset = getPreset();
        if (!preset.rgbDynamic) {
            return preset.accent;
        }
        int base = ColorUtil.rgb(getRgbR(), getRgbG(), getRgbB());
        float[] hsv = ColorUtil.rgbToHsv(base);
        long cycleMs = 5000;
        float shift = (float) (System.currentTimeMillis() % cycleMs) / cycleMs;
        float h = (hsv[0] + shift) % 1.0f;
        int rgb = ColorUtil.hsvToRgb(h, hsv[1], hsv[2]);
        return ColorUtil.withAlpha(rgb, 255);
    }

    public static int getBackgroundTop() {
        return getPreset().backgroundTop;
    }

    /**
     * Dynamic presets derive the bottom colour from the cycling accent, so it changes over time
     * together with it.
     */
    public static int getBackgroundBottom() {
        ThemePreset preset = getPreset();
        if (preset.rgbDynamic) {
            int accent = getAccentColor();
            return ColorUtil.darken(accent, 0.35f);
        }
        return preset.backgroundBottom;
    }

    /**
     * theme.json wins when both files exist; a read or parse error is swallowed and leaves config
     * as it was.
     */
    public static void load() {
        Path path = getConfigPath();
        Path sourcePath = Files.exists(path) ? path : getLegacyConfigPath();
        if (Files.exists(sourcePath)) {
            try (BufferedReader reader = Files.newBufferedReader(sourcePath, StandardCharsets.UTF_8)) {
                ThemeConfig loaded = GSON.fromJson(reader, ThemeConfig.class);
                if (loaded != null) {
                    config = loaded;
                }
            } catch (Exception ignored) {
            }
        }
        // With no usable file, defaults are written at once so theme.json exists on the next
        // start.
        if (config == null) {
            config = new ThemeConfig();
            save();
        }
        // Saves only when sanitize rewrote a field, so an already valid file is not rewritten.
        if (sanitize()) {
            save();
        }
    }

    /**
     * load assigns config before calling save, so this ensureConfig never re-enters load. I/O
     * errors are ignored and the in-memory state stays.
     */
    public static void save() {
        ensureConfig();
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception ignored) {
        }
    }

    public static Path getConfigDirectory() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
    }

    public static Path getBackgroundDirectory() {
        return getConfigDirectory().resolve(BACKGROUND_DIR);
    }

    /**
     * Returns true when any field had to change; unknown ids become the fallback preset or style
     * id.
     */
    private static boolean sanitize() {
        boolean changed = false;

        String themeId = ThemePreset.byId(config.themeId).id;
        if (!themeId.equals(config.themeId)) {
            config.themeId = themeId;
            changed = true;
        }

        String backgroundStyleId = BackgroundStyle.byId(config.backgroundStyleId).id;
        if (!backgroundStyleId.equals(config.backgroundStyleId)) {
            config.backgroundStyleId = backgroundStyleId;
            changed = true;
        }

        // A blank path, or one pointing at the legacy file, may be replaced by the migrated
        // location; this moves the file on disk.
        String customBackgroundPath = normalizeStoredCustomBackgroundPath(config.customBackgroundPath);
        String migratedBackgroundPath = migrateLegacyBackgroundPath(customBackgroundPath);
        if (!migratedBackgroundPath.equals(customBackgroundPath)) {
            customBackgroundPath = migratedBackgroundPath;
        }
        // The null check covers a JSON null, on which equals could not be called.
        if (config.customBackgroundPath == null || !config.customBackgroundPath.equals(customBackgroundPath)) {
            config.customBackgroundPath = customBackgroundPath;
            changed = true;
        }

        int rgbR = clamp(config.rgbR);
        int rgbG = clamp(config.rgbG);
        int rgbB = clamp(config.rgbB);
        if (rgbR != config.rgbR || rgbG != config.rgbG || rgbB != config.rgbB) {
            config.rgbR = rgbR;
            config.rgbG = rgbG;
            config.rgbB = rgbB;
            changed = true;
        }
        return changed;
    }

    /**
     * Relative input is normalized and given forward slashes. Absolute input under the config
     * directory becomes relative, e.g. <configDir>/backgrounds/a.png gives backgrounds/a.png.
     * Other absolute paths stay absolute, and blank or unparsable input gives an empty string.
     */
    private static String normalizeStoredCustomBackgroundPath(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        try {
            Path path = Path.of(value.trim());
            if (!path.isAbsolute()) {
                return normalizeSeparators(path.normalize().toString());
            }
            Path configDir = getConfigDirectory().toAbsolutePath().normalize();
            Path absolute = path.toAbsolutePath().normalize();
            if (absolute.startsWith(configDir)) {
                return normalizeSeparators(configDir.relativize(absolute).toString());
            }
            return absolute.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    private static Path resolveCustomBackgroundPath(String value) {
        Path path = Path.of(value);
        if (path.isAbsolute()) {
            return path.normalize();
        }
        return getConfigDirectory().resolve(path).normalize();
    }

    /**
     * A blank stored path also triggers migration, so a legacy file left in the config directory
     * is adopted as the custom background.
     */
    private static String migrateLegacyBackgroundPath(String storedPath) {
        Path legacy = getConfigDirectory().resolve(LEGACY_BACKGROUND_NAME).normalize();
        if (storedPath == null || storedPath.isBlank()) {
            return migrateLegacyBackgroundFile(legacy);
        }
        Path resolved = resolveCustomBackgroundPath(storedPath);
        if (resolved.equals(legacy)) {
            return migrateLegacyBackgroundFile(legacy);
        }
        return storedPath;
    }

    /**
     * With no legacy file this returns an empty string; if the move fails, the legacy location is
     * kept as the stored path.
     */
    private static String migrateLegacyBackgroundFile(Path legacy) {
        if (!Files.isRegularFile(legacy)) {
            return "";
        }
        Path target = getBackgroundDirectory().resolve(CUSTOM_BACKGROUND_NAME).normalize();
        try {
            Files.createDirectories(target.getParent());
            Files.move(legacy, target, StandardCopyOption.REPLACE_EXISTING);
            return normalizeStoredCustomBackgroundPath(target.toString());
        } catch (Exception ignored) {
            return normalizeStoredCustomBackgroundPath(legacy.toString());
        }
    }

    private static String normalizeSeparators(String value) {
        return value.replace('\\', '/');
    }

    private static Path getConfigPath() {
        return getConfigDirectory().resolve(CONFIG_NAME);
    }

    private static Path getLegacyConfigPath() {
        return getConfigDirectory().resolve(LEGACY_CONFIG_NAME);
    }

    private static void ensureConfig() {
        if (config == null) {
            load();
        }
    }

    /**
     * Applied on reads as well as writes, so out-of-range values from a hand-edited file never
     * reach callers.
     */
    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
