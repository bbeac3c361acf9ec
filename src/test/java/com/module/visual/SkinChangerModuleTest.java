package com.module.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.GameTest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.teltaria.client.PlayerEntityRendererMixin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.minecraft.class_10055;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.client.util.SkinTextures;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class SkinChangerModuleTest extends GameTest {
    /**
     * This must match both the url in the served textures JSON and the texture key in the served
     * map. The render state is expected to report it.
     */
    private static final String SKIN_URL = "https://textures.minecraft.net/texture/a1e7";
    /**
     * Server threads write this map and the test thread reads it, so it is concurrent. Each value
     * counts requests for one host-plus-path key.
     */
    private static final Map<String, Integer> asked = new ConcurrentHashMap<>();

    /** Mojang's servers on 127.0.0.1:443; JUnit reads this before the game boots, so the hosts and TLS set here come first. */
    @RegisterExtension
    static final AfterAllCallback MOJANG = serveMojang();

    /**
     * Builds the whole server once. Any failure becomes an IllegalStateException, which fails the
     * class's static initialisation.
     */
    private static AfterAllCallback serveMojang() {
        try {
            Path dir = Files.createTempDirectory("astor-mojang");
            String hosts = "api.mojang.com sessionserver.mojang.com textures.minecraft.net";
            // jdk.net.hosts.file makes the JDK resolve the three names from this file instead of
            // DNS. It only takes effect if set before the first lookup.
            System.setProperty("jdk.net.hosts.file", Files.writeString(dir.resolve("hosts"), "127.0.0.1 " + hosts).toString());
            Path store = dir.resolve("mojang.p12");
            // keytool generates an EC key pair whose certificate lists all three hosts as DNS
            // names and is valid for two days, so one certificate serves every host.
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storepass", "astorpass", "-alias", "mojang", "-keyalg", "EC",
                "-dname", "CN=api.mojang.com", "-ext", "SAN=dns:" + hosts.replace(" ", ",dns:"), "-validity", "2").inheritIO().start();
            // A non-zero exit fails setup before the keystore is read.
            assertEquals(0, keytool.waitFor());
            KeyStore keys = KeyStore.getInstance(store.toFile(), "astorpass".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "astorpass".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same keystore also serves as the trust store, so clients accept the self-signed
            // certificate.
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            // This context is made the JVM default, so HTTPS clients that use the default context
            // trust this server.
            SSLContext.setDefault(tls);

            BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            // Sets one known pixel, which the test later reads back from the registered texture.
            skin.setRGB(8, 8, 0xFF336699);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(skin, "png", png);
            // The session response carries this JSON Base64-encoded in its textures property, with
            // the slim model in the metadata.
            String textures = "{\"textures\":{\"SKIN\":{\"url\":\"" + SKIN_URL + "\",\"metadata\":{\"model\":\"slim\"}}}}";
            // Keys are the Host header plus the path, built the same way the handler builds them.
            // Any other request gets a 404.
            Map<String, byte[]> served = Map.of(
                "api.mojang.com/users/profiles/minecraft/alex_test", "{\"id\":\"a1e7e5700b1d4e2f9c3a5b6d7e8f9012\",\"name\":\"Alex_Test\"}".getBytes(StandardCharsets.UTF_8),
                "sessionserver.mojang.com/session/minecraft/profile/a1e7e5700b1d4e2f9c3a5b6d7e8f9012", ("{\"properties\":[{\"name\":\"textures\",\"value\":\""
                    + Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8)) + "\"}]}").getBytes(StandardCharsets.UTF_8),
                "textures.minecraft.net/texture/a1e7", png.toByteArray());

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", exchange -> {
                String asks = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
                // Every request is counted, served or not, before its response goes out.
                asked.merge(asks, 1, Integer::sum);
                byte[] body = served.get(asks);
                // A length of -1 means the 404 is sent with no body.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
            // The returned extension stops the server after all tests in the class.
            return context -> server.stop(0);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Skin Name "Alex_Test!" fetches alex_test's skin from Mojang and puts it on your own player only; a name Mojang doesn't know changes nothing and isn't asked again
    @Test
    void skinChangerFetchesTheSkinForYourOwnPlayer() throws Exception {
        set(enable(SkinChangerModule.class), "Skin Name", "Alex_Test!");
        // Waits for the texture request, the last of the three.
        fetch("textures.minecraft.net/texture/a1e7");
        // The id joins the cleaned name with the first eight characters of the profile id:
        // alex_test and a1e7e570.
        class_2960 id = class_2960.method_60655("astor", "skins/alex_test_a1e7e570");
        // The registered texture's pixel at 8, 8 must be the one set in the served PNG.
        assertEquals(0xFF336699, ((class_1043) game.client.method_1531().method_4619(id)).method_4525().method_61940(8, 8));
        class_10055 own = new class_10055();
        class_10055 other = new class_10055();
        handler(new PlayerEntityRendererMixin(), "astor$overrideRenderState", game.player, own, 0f, new CallbackInfo("handler", true));
        // A different player is passed through the same handler and must be left alone.
        handler(new PlayerEntityRendererMixin(), "astor$overrideRenderState", new class_742(), other, 0f, new CallbackInfo("handler", true));
        assertEquals(id, own.skinTextures.texture());
        assertEquals(SKIN_URL, own.skinTextures.textureUrl());
        assertEquals(SkinTextures.Model.SLIM, own.skinTextures.model());
        // null means the handler set nothing on the other player's state.
        assertNull(other.skinTextures);

        set(module(SkinChangerModule.class), "Skin Name", "Nobody");
        // The profile lookup for nobody gets a 404.
        fetch("api.mojang.com/users/profiles/minecraft/nobody");
        SkinTextures steve = new SkinTextures(class_2960.method_60656("textures/entity/player/wide/steve.png"), null, null, null, SkinTextures.Model.WIDE, true);
        own.skinTextures = steve;
        handler(new PlayerEntityRendererMixin(), "astor$overrideRenderState", game.player, own, 0f, new CallbackInfo("handler", true));
        // The unknown name leaves the existing skin in place as the same object.
        assertSame(steve, own.skinTextures);
        // Even after another handler call and the ticks in fetch, the failed name was requested
        // only once.
        assertEquals(1, asked.get("api.mojang.com/users/profiles/minecraft/nobody"));
    }

    /** A tick starts the module's fetch; once Mojang has served the last request, ticks hand the result to the client. */
    private static void fetch(String last) throws InterruptedException {
        // The first tick starts the fetch.
        game.tick();
        // Polls every 20 ms, for up to 10 seconds, until the last expected request has been
        // counted.
        for (int waited = 0; !asked.containsKey(last); waited += 20) {
            assertTrue(waited < 10_000, "Mojang was not asked for " + last + ", only " + asked.keySet());
            Thread.sleep(20);
        }
        // A request is counted before its response is written, so this pause gives the module time
        // to read the response before the ticks run.
        Thread.sleep(300);
        // Three more ticks let the module pass the fetched result to the client.
        for (int i = 0; i < 3; i++) {
            game.tick();
        }
    }
}
