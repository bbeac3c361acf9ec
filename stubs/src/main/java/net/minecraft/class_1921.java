// Stand-in for Minecraft's RenderLayer, with the development names MinecraftCompat looks up.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 DEBUG_FILLED_BOX = new class_1921("debug_filled_box");
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_1921 getDebugFilledBox() {
        return DEBUG_FILLED_BOX;
    }

    public static class_1921 getDebugLineStrip(double lineWidth) {
        return new class_1921("debug_line_strip " + lineWidth);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 layer && layer.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
