/*
 * Fetches the skin of the username typed into the Skin Name setting and substitutes it into the
 * local player's render state, on the client only. Each tick, syncRequestedSkin normalizes the
 * name and either reuses a cached SkinEntry or starts a fetch on a single daemon worker thread.
 * fetchSkin resolves the name to a profile id, reads the textures property, downloads and decodes
 * the image, then hands the result to the client thread through execute. There, applyFetchedSkin
 * registers the texture, caches the entry and makes it active. applyToRenderState then writes the
 * active entry's skin textures into the local player's render state. Fields shared between the two
 * threads are volatile, and the cache is a concurrent map.
 */
package com.module.visual;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.Category;
import com.taltarex.StringSetting;
import com.util.MinecraftCompat;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SkinChangerModule extends com.module.Module {
    /**
     * Sent as the User-Agent header on the profile, session and texture requests alike.
     */
    private static final String USER_AGENT = "AstorClient/1.1";
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build();
    /**
     * A single thread runs at most one fetch at a time; the daemon flag keeps it from holding the
     * JVM open at exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "astor-skin-changer");
        thread.setDaemon(true);
        return thread;
    });

    private static SkinChangerModule INSTANCE;

    private final StringSetting skinName = new StringSetting("Skin Name", "");
    /**
     * Keyed by normalized name. An entry is added only after its texture was registered and stays
     * for the module's lifetime, so switching back to an earlier name needs no new fetch.
     */
    private final Map<String, SkinEntry> cache = new ConcurrentHashMap<>();

    /**
     * Normalized name whose outcome is settled: either activeEntry holds its skin or, after
     * markSkinUnavailable, activeEntry is null. Empty means nothing is settled.
     */
    private volatile String appliedSkinName = "";
    /**
     * Keeps a second fetch from starting while one runs; it is set on the tick thread and cleared
     * by the worker in fetchSkin's finally.
     */
    private volatile boolean requestInFlight;
    private volatile SkinEntry activeEntry;

    public SkinChangerModule() {
        super("skin_changer", "Skin Changer", "Applies the skin of a Minecraft username client-side.", Category.VISUALS);
        INSTANCE = this;
        this.settings.add(this.skinName);
    }

    @Override
    protected void onEnable() {
        // Clearing appliedSkinName makes the next tick resolve the current name again, from the
        // cache if it is present.
        this.appliedSkinName = "";
        this.activeEntry = null;
        this.requestInFlight = false;
    }

    @Override
    protected void onDisable() {
        this.appliedSkinName = "";
        this.activeEntry = null;
        this.requestInFlight = false;
    }

    @Override
    public void onTick() {
        syncRequestedSkin();
    }

    public static void applyToRenderState(Object player, class_10055 state) {
        SkinChangerModule module = INSTANCE;
        if (module == null || !module.isActive() || player == null || state == null || module.mc.field_1724 == null) {
            return;
        }

        // The UUID is read reflectively through getUuid. If that lookup fails it yields null,
        // which does not equal the local player's UUID, so the state is left unchanged.
        Object uuid = invokeNoArg(player, "getUuid");
        if (!module.mc.field_1724.method_5667().equals(uuid)) {
            return;
        }

        SkinEntry entry = module.activeEntry;
        if (entry == null) {
            return;
        }

        setRenderStateSkinTextures(state, entry.skinTextures());
    }

    private void syncRequestedSkin() {
        String requested = normalizeName(this.skinName.getValue());
        // A blank name drops the active skin at once and leaves the cache as it is.
        if (requested.isBlank()) {
            this.appliedSkinName = "";
            this.activeEntry = null;
            return;
        }

        // Already settled, including a name marked unavailable, so a missing user is not fetched
        // again every tick.
        if (requested.equals(this.appliedSkinName)) {
            return;
        }

        SkinEntry cached = this.cache.get(requested);
        if (cached != null) {
            this.activeEntry = cached;
            this.appliedSkinName = requested;
            return;
        }

        // While a fetch runs, a new name just waits. Once the fetch ends, the next tick sees that
        // appliedSkinName differs and starts a fetch for the newer name.
        if (this.requestInFlight) {
            return;
        }

        this.requestInFlight = true;
        // The captured normalized name travels with the fetch, so its result can later be checked
        // against what the setting holds by then.
        CompletableFuture.runAsync(() -> fetchSkin(requested), EXECUTOR);
    }

    private void fetchSkin(String requested) {
        try {
            SkinEntry entry = resolveSkinEntry(requested);
            // Null covers every failure in resolveSkinEntry, from an unknown user to an
            // undecodable image.
            if (entry == null) {
                class_310 client = class_310.method_1551();
                if (client != null) {
                    client.execute(() -> markSkinUnavailable(requested));
                }
                return;
            }

            class_310 client = class_310.method_1551();
            // With no client to hand the entry to, the decoded image is closed before returning.
            if (client == null) {
                closeImage(entry);
                return;
            }

            // Texture registration and field updates run on the client thread through execute, not
            // on the worker.
            client.execute(() -> applyFetchedSkin(requested, entry));
        } finally {
            // Runs on every exit path, exceptions included, so one failed fetch does not block
            // later ones.
            this.requestInFlight = false;
        }
    }

    private void markSkinUnavailable(String requested) {
        // Ignores the result if the setting has since changed to another name; the next tick then
        // handles the new name.
        String currentRequest = normalizeName(this.skinName.getValue());
        if (!requested.equals(currentRequest)) {
            return;
        }

        this.activeEntry = null;
        this.appliedSkinName = requested;
    }

    private void applyFetchedSkin(String requested, SkinEntry entry) {
        String currentRequest = normalizeName(this.skinName.getValue());
        // For a stale result, or one arriving after disable, the image is closed rather than
        // registered, and nothing is cached.
        if (!isActive() || !requested.equals(currentRequest)) {
            closeImage(entry);
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.method_1531() == null) {
            closeImage(entry);
            return;
        }

        try {
            // MinecraftCompat builds a texture from the entry's image, which is passed with
            // textureId to method_4616 of method_1531(). If that throws, the image is closed and
            // no field changes.
            client.method_1531().method_4616(
                entry.textureId(),
                MinecraftCompat.createNativeImageTexture("Astor skin", entry.image())
            );
        } catch (Exception exception) {
            closeImage(entry);
            return;
        }

        // Cached only after registration succeeded, so every cached entry has passed through the
        // call above.
        this.cache.put(requested, entry);
        this.activeEntry = entry;
        this.appliedSkinName = requested;
    }

    private SkinEntry resolveSkinEntry(String requested) {
        try {
            // encodePath reduces the name to letters, digits and underscores, so it cannot add
            // path or query parts to the URL.
            String profileUrl = "https://api.mojang.com/users/profiles/minecraft/" + encodePath(requested);
            JsonObject profile = readJson(profileUrl);
            if (profile == null || !profile.has("id")) {
                return null;
            }

            // The profile's id string; its first eight characters later form part of the texture
            // id.
            String uuid = profile.get("id").getAsString();
            String textureUrl = null;
            boolean slimModel = false;

            // Requests the session profile for that id; its properties array carries a base64
            // textures value.
            String sessionUrl = "https://sessionserver.mojang.com/session/minecraft/profile/" + uuid + "?unsigned=true";
            JsonObject sessionProfile = readJson(sessionUrl);
            if (sessionProfile != null && sessionProfile.has("properties")) {
                JsonArray properties = sessionProfile.getAsJsonArray("properties");
                // Scans for the first property named textures, case-insensitively, whose decoded
                // JSON has a SKIN object with a url; the loop breaks once one is found.
                for (JsonElement element : properties) {
                    if (!element.isJsonObject()) {
                        continue;
                    }

                    JsonObject property = element.getAsJsonObject();
                    if (!property.has("name") || !"textures".equalsIgnoreCase(property.get("name").getAsString()) || !property.has("value")) {
                        continue;
                    }

                    String encoded = property.get("value").getAsString();
                    // Decoded as UTF-8 text and parsed as JSON; a malformed value throws, and the
                    // outer catch turns the whole lookup into null.
                    String decoded = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
                    JsonObject textures = JsonParser.parseString(decoded).getAsJsonObject();
                    JsonObject skin = textures.has("textures") && textures.get("textures").isJsonObject()
                        ? textures.getAsJsonObject("textures").getAsJsonObject("SKIN")
                        : null;
                    if (skin == null || !skin.has("url")) {
                        continue;
                    }

                    textureUrl = skin.get("url").getAsString();
                    if (skin.has("metadata") && skin.get("metadata").isJsonObject()) {
                        JsonObject metadata = skin.getAsJsonObject("metadata");
                        if (metadata.has("model")) {
                            // Only a model of slim, in any case, selects the slim model; an absent
                            // model or any other value leaves slimModel false.
                            String model = metadata.get("model").getAsString();
                            slimModel = "slim".equalsIgnoreCase(model);
                        }
                    }
                    break;
                }
            }

            if (textureUrl == null || textureUrl.isBlank()) {
                return null;
            }

            HttpRequest request = HttpRequest.newBuilder(URI.create(textureUrl))
                .timeout(Duration.ofSeconds(5))
                .header("User-Agent", USER_AGENT)
                .GET()
                .build();
            HttpResponse<byte[]> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofByteArray());
            // Only 2xx responses are decoded; any other status gives null.
            if (response.statusCode() < 200 || response.statusCode() >= 300) {
                return null;
            }

            // method_4309 decodes the downloaded bytes into the image kept by the entry;
            // closeImage frees it whenever the entry is discarded.
            class_1011 image = class_1011.method_4309(new ByteArrayInputStream(response.body()));
            if (image == null) {
                return null;
            }

            // Combines the sanitized name with the first eight characters of the id, e.g. name
            // steve and an id starting abcd1234 give skins/steve_abcd1234 under astor. An id
            // shorter than eight characters throws, and the catch returns null.
            class_2960 textureId = class_2960.method_60655("astor", "skins/" + sanitizePath(requested) + "_" + uuid.substring(0, 8));
            Object skinTextures = createSkinTextures(textureId, textureUrl, slimModel);
            return new SkinEntry(textureId, image, skinTextures);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void setRenderStateSkinTextures(class_10055 state, Object skinTextures) {
        if (state == null || skinTextures == null) {
            return;
        }

        try {
            // Looks up a public field named skinTextures by reflection; if the render state class
            // has none, the call does nothing.
            Field skinField = state.getClass().getField("skinTextures");
            skinField.set(state, skinTextures);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Object invokeNoArg(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Builds the skin textures object by reflection so that one build works with either of two
     * class layouts. Both branches use the new texture id and downloaded URL, leave the other
     * textures null, pick SLIM or WIDE and pass true as the final argument.
     */
    private static Object createSkinTextures(class_2960 textureId, String textureUrl, boolean slimModel) throws ReflectiveOperationException {
        try {
            Class<?> skinTexturesClass = Class.forName("net.minecraft.client.util.SkinTextures");
            Class<?> modelClass = Class.forName("net.minecraft.client.util.SkinTextures$Model");
            Object model = Enum.valueOf(modelClass.asSubclass(Enum.class), slimModel ? "SLIM" : "WIDE");
            Constructor<?> constructor = skinTexturesClass.getConstructor(class_2960.class, String.class, class_2960.class, class_2960.class, modelClass, boolean.class);
            return constructor.newInstance(textureId, textureUrl, null, null, model, true);
        } catch (ClassNotFoundException ignored) {
            // Falls back to the asset-based SkinTextures layout when the older class is absent
            Class<?> skinTexturesClass = Class.forName("net.minecraft.entity.player.SkinTextures");
            Class<?> textureAssetClass = Class.forName("net.minecraft.util.AssetInfo$TextureAsset");
            Class<?> skinAssetInfoClass = Class.forName("net.minecraft.util.AssetInfo$SkinAssetInfo");
            Class<?> playerSkinTypeClass = Class.forName("net.minecraft.entity.player.PlayerSkinType");

            // In this layout, the texture id and URL are wrapped in a SkinAssetInfo that fills the
            // first texture slot.
            Object body = skinAssetInfoClass.getConstructor(class_2960.class, String.class).newInstance(textureId, textureUrl);
            Object model = Enum.valueOf(playerSkinTypeClass.asSubclass(Enum.class), slimModel ? "SLIM" : "WIDE");
            Constructor<?> constructor = skinTexturesClass.getConstructor(textureAssetClass, textureAssetClass, textureAssetClass, playerSkinTypeClass, boolean.class);
            return constructor.newInstance(body, null, null, model, true);
        }
    }

    /**
     * Returns the response body as a JsonObject, or null on a non-2xx status, a non-object body or
     * any exception.
     */
    private JsonObject readJson(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(5))
                .header("User-Agent", USER_AGENT)
                .header("Accept", "application/json")
                .GET()
                .build();
            HttpResponse<String> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() < 200 || response.statusCode() >= 300) {
                return null;
            }

            JsonElement parsed = JsonParser.parseString(response.body());
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Keeps only letters, digits and underscores, then lowercases with the root locale, e.g. "
     * Steve-01 " becomes steve01; null gives an empty string.
     */
    private String normalizeName(String value) {
        if (value == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                builder.append(c);
            }
        }

        return builder.toString().trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Falls back to skin when nothing survives normalization, so the texture path segment and
     * request path are not empty.
     */
    private String sanitizePath(String value) {
        String normalized = normalizeName(value);
        return normalized.isBlank() ? "skin" : normalized;
    }

    private String encodePath(String value) {
        return sanitizePath(value);
    }

    /**
     * Frees the decoded image; any error from close is swallowed so that cleanup cannot disturb
     * the caller's early return.
     */
    private void closeImage(SkinEntry entry) {
        if (entry == null || entry.image() == null) {
            return;
        }

        try {
            entry.image().close();
        } catch (Exception ignored) {
        }
    }

    @Environment(EnvType.CLIENT)
    private record SkinEntry(class_2960 textureId, class_1011 image, Object skinTextures) {
    }
}
