/*
 * Turns the module config into a short text code and back. Export deflates the JSON text, encodes
 * it as URL-safe Base64 and adds a prefix; import reverses those steps, applies the JSON to the
 * modules and saves.
 */
package com.util;

import com.google.gson.JsonParser;
import com.module.ModuleConfigManager;
import com.module.ModuleManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ConfigShareManager {
    // Version prefix, then URL-safe Base64 of the deflated modules.json content.
    private static final String PREFIX = "ASTOR1:";

    private ConfigShareManager() {
    }

    public static String exportConfigCode(ModuleManager manager) {
        if (manager == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the writer finishes the deflate stream; the bytes are read only after that, so
        // the code is complete.
        try (Writer writer = new OutputStreamWriter(new DeflaterOutputStream(bytes), StandardCharsets.UTF_8)) {
            writer.write(ModuleConfigManager.toJson(manager).toString());
        } catch (Exception ignored) {
            return "";
        }
        // No padding, so the code has no trailing equals signs.
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.toByteArray());
    }

    public static boolean importConfigCode(ModuleManager manager, String code) {
        // Codes without the prefix are rejected before decoding.
        if (manager == null || !code.startsWith(PREFIX)) {
            return false;
        }
        // Bad Base64, corrupt deflate data or JSON that is not an object all throw and land in the
        // catch.
        try (Reader reader = new InputStreamReader(new InflaterInputStream(new ByteArrayInputStream(
                Base64.getUrlDecoder().decode(code.substring(PREFIX.length())))), StandardCharsets.UTF_8)) {
            ModuleConfigManager.apply(manager, JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception ignored) {
            return false;
        }
        // Saved only after the code decoded and applied.
        manager.saveConfig();
        return true;
    }
}
