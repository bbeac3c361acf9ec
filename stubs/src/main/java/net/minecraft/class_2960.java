// Stand-in for Minecraft's Identifier (namespace:path).
package net.minecraft;

public record class_2960(String namespace, String path) {
    /**
     * Unlike the game's Identifier, this does not reject invalid characters.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
