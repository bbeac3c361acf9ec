/*
 * Records which chunks the player has stood in, keyed by server and dimension, and draws them as a
 * square grid centred on the player's chunk. Each tick checks whether that key changed, saving the
 * old set and loading the new one from a JSON file under the config directory, then adds the
 * current chunk as a packed long. The set is written back every 15 seconds, on a world switch and
 * on disable. Rendering sizes the panel from radius and pixel size and colours each cell by
 * looking up its packed coordinates in the same set.
 */
package com.module.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorsator.HudModule;
import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.elbelix.ColorUtil;
import com.elbelix.ThemeManager;
import com.elbelix.ThemePreset;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1923;
import net.minecraft.class_332;

/**
 * HUD module that stores visited chunks per server+dimension and renders a small minimap.
 */
@Environment(EnvType.CLIENT)
public class ExplorationMapModule extends HudModule {

    /**
     * Autosave interval used by onTick; also used to push back the next save after a world switch.
     */
    private static final long AUTOSAVE_MS = 15_000L;

    private final IntSetting radius = new IntSetting("Radius (Chunks)", 12, 4, 32);
    private final IntSetting pixelSize = new IntSetting("Pixel Size", 4, 2, 10);
    private final BooleanSetting background = new BooleanSetting("Background", true);

    /**
     * Holds chunks packed by pack for currentKey only; it is cleared on every switch.
     */
    private final Set<Long> visited = new HashSet<>();
    /**
     * Stays empty until the first switch; save does nothing while it is empty, so no file is
     * written before a world is known.
     */
    private String currentKey = "";

    /**
     * Integer.MIN_VALUE sentinels make the first tick after a switch always record the current
     * chunk.
     */
    private int lastChunkX = Integer.MIN_VALUE;
    private int lastChunkZ = Integer.MIN_VALUE;
    private long nextSaveAtMs;

    public ExplorationMapModule() {
        super("exploration_map",
            "Exploration Map",
            "Shows visited chunks as a compact minimap.",
            Category.WORLD,
            "hud.exploration_map",
            8,
            230);
        settings.add(radius);
        settings.add(pixelSize);
        settings.add(background);
    }

    @Override
    protected void onEnable() {
        switchWorldIfNeeded(true);
    }

    @Override
    protected void onDisable() {
        save();
    }

    @Override
    public void onTick() {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        switchWorldIfNeeded(false);

        class_1923 pos = mc.field_1724.method_31476();
        // Only a chunk change adds to the set, so packing and hashing are skipped on ticks spent
        // in the same chunk.
        if (pos.field_9181 != lastChunkX || pos.field_9180 != lastChunkZ) {
            lastChunkX = pos.field_9181;
            lastChunkZ = pos.field_9180;
            visited.add(pack(pos.field_9181, pos.field_9180));
        }

        long now = System.currentTimeMillis();
        if (now >= nextSaveAtMs) {
            save();
            nextSaveAtMs = now + AUTOSAVE_MS;
        }
    }

    @Override
    protected void updateBounds(class_332 context, boolean editor) {
        int r = radius.getValue();
        // With radius 12 and pixel size 4 the grid is 25 cells of 4 px, 100 px square, plus 6 px
        // padding on each side and a header of font height plus 6. renderComponent repeats this
        // arithmetic, so the two must change together.
        int size = (r * 2 + 1) * pixelSize.getValue();
        int padding = 6;
        int header = mc.field_1772.field_2000 + 6;
        setSize(size + padding * 2, size + padding * 2 + header);
    }

    @Override
    protected void renderComponent(class_332 context, float tickDelta, boolean editor) {
        int r = radius.getValue();
        int px = pixelSize.getValue();
        int padding = 6;
        int header = mc.field_1772.field_2000 + 6;

        ThemePreset preset = ThemeManager.getPreset();
        int accent = ThemeManager.getAccentColor();

        int mapSize = (r * 2 + 1) * px;
        int w = mapSize + padding * 2;
        int h = mapSize + padding * 2 + header;

        if (background.getValue()) {
            int bg = ColorUtil.withAlpha(preset.panel, 224);
            fillHud(context, 0, 0, w, h, bg);
            fillHud(context, 0, 0, w, 1, ColorUtil.withAlpha(accent, 96));
        }

        drawTextHud(context, "Exploration Map", padding, 3, preset.textPrimary);

        int baseX = padding;
        int baseY = padding + header;

        int cx;
        int cz;
        // The editor preview and a missing player centre the grid on chunk 0,0.
        if (editor || mc.field_1724 == null) {
            cx = 0;
            cz = 0;
        } else {
            class_1923 pos = mc.field_1724.method_31476();
            cx = pos.field_9181;
            cz = pos.field_9180;
        }

        int visitedColor = ColorUtil.withAlpha(accent, 184);
        int emptyColor = ColorUtil.withAlpha(preset.header, 112);
        int currentColor = ColorUtil.withAlpha(ColorUtil.lighten(accent, 0.25f), 240);

        for (int dz = -r; dz <= r; dz++) {
            for (int dx = -r; dx <= r; dx++) {
                int x = cx + dx;
                int z = cz + dz;
                // dx = -r lands in the leftmost column and dz = -r in the top row, so higher z is
                // drawn lower.
                int sx = baseX + (dx + r) * px;
                int sy = baseY + (dz + r) * px;

                int color = visited.contains(pack(x, z)) ? visitedColor : emptyColor;
                // The player's own cell always takes the highlight colour, whether or not it is in
                // the set.
                if (dx == 0 && dz == 0) {
                    color = currentColor;
                }

                fillHud(context, sx, sy, sx + px, sy + px, color);
            }
        }
    }

    private void switchWorldIfNeeded(boolean force) {
        if (mc.field_1687 == null) return;
        String key = buildKey();
        // force reloads even when the key is unchanged, as on enable.
        if (!force && key.equals(currentKey)) return;

        // Writes the previous world's chunks before the set is cleared; an empty set is not
        // written here.
        if (!currentKey.isEmpty() && !visited.isEmpty()) {
            save();
        }

        visited.clear();
        lastChunkX = Integer.MIN_VALUE;
        lastChunkZ = Integer.MIN_VALUE;
        currentKey = key;
        load();
        // Postpones the first autosave after a load by the full interval.
        nextSaveAtMs = System.currentTimeMillis() + AUTOSAVE_MS;
    }

    private String buildKey() {
        String server;
        // Singleplayer, the server entry's field_3761, or a fixed fallback supplies the server
        // half of the key.
        if (mc.method_1542()) {
            server = "singleplayer";
        } else if (mc.method_1558() != null && mc.method_1558().field_3761 != null) {
            server = mc.method_1558().field_3761;
        } else {
            server = "server";
        }

        String dimension = mc.field_1687 != null ? mc.field_1687.method_27983().method_29177().toString() : "dimension";
        // Sanitizing both halves keeps the key usable as a file name; e.g. a server entry "My
        // Server:25565" becomes "my_server_25565".
        return sanitize(server) + "__" + sanitize(dimension);
    }

    private void load() {
        Path path = getPath();
        // A missing file leaves the set empty, as do unreadable JSON, a non-object root or no
        // "chunks" member.
        if (!Files.exists(path)) return;

        JsonObject root = null;
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            var element = JsonParser.parseReader(reader);
            if (element != null && element.isJsonObject()) {
                root = element.getAsJsonObject();
            }
        } catch (Exception ignored) {
            // ignore malformed files
        }
        if (root == null) return;

        JsonArray arr = root.getAsJsonArray("chunks");
        if (arr == null) return;

        for (var el : arr) {
            if (el == null || el.isJsonNull()) continue;
            try {
                // Entries are strings parsed as longs; one that fails to parse is skipped and the
                // rest still load.
                long v = Long.parseLong(el.getAsString());
                visited.add(v);
            } catch (Exception ignored) {
            }
        }
    }

    private void save() {
        if (currentKey == null || currentKey.isEmpty()) return;
        JsonObject root = new JsonObject();
        // "v" marks the file format as version 1; load does not read it.
        root.addProperty("v", 1);

        JsonArray arr = new JsonArray();
        for (long v : visited) {
            // Longs are written as strings so load gets the exact 64-bit value back through
            // Long.parseLong.
            arr.add(Long.toString(v));
        }
        root.add("chunks", arr);

        Path path = getPath();
        try {
            // Creates the maps folder on first save; any I/O error is swallowed.
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                writer.write(root.toString());
            }
        } catch (Exception ignored) {
        }
    }

    private Path getPath() {
        // Each key gets its own file at astor/maps/<key>.json inside the config directory.
        return FabricLoader.getInstance().getConfigDir()
            .resolve("astor")
            .resolve("maps")
            .resolve(currentKey + ".json");
    }

    private static String sanitize(String value) {
        if (value == null || value.isBlank()) return "unknown";
        String s = value.toLowerCase(Locale.ROOT).trim();
        // Each run of characters outside a-z, 0-9, dot, underscore and hyphen becomes one
        // underscore; the result is cut to 80 characters, and null or blank input becomes
        // "unknown".
        s = s.replaceAll("[^a-z0-9._-]+", "_");
        if (s.length() > 80) s = s.substring(0, 80);
        return s;
    }

    private static long pack(int x, int z) {
        // x fills the upper 32 bits and z the lower 32; masking z stops a negative z from
        // sign-extending over x. For x = 1, z = -1 the result is 0x00000001_FFFFFFFF.
        return (((long) x) << 32) ^ ((long) z & 0xFFFF_FFFFL);
    }
}
