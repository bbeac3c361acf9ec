// Stand-in for Minecraft's Formatting (the colours the mod picks).
package net.minecraft;

public enum class_124 {
    field_1060(0x55FF55),
    field_1061(0xFF5555),
    field_1065(0xFFAA00),
    field_1075(0x5555FF),
    field_1076(0xAA00AA);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
