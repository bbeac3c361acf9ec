// Stand-in for Minecraft's SkinTextures (a player's skin, cape and model), under the development name SkinChangerModule builds by reflection.
package net.minecraft.client.util;

import net.minecraft.class_2960;

public record SkinTextures(class_2960 texture, String textureUrl, class_2960 capeTexture, class_2960 elytraTexture, Model model, boolean secure) {
    /**
     * Minecraft's Model also carries the names "slim" and "default"; this stub omits them.
     */
    public enum Model {
        SLIM,
        WIDE
    }
}
