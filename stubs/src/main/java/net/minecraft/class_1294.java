// Stand-in for Minecraft's StatusEffects (the one the mod uses).
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5925 = class_6880.of(new class_1291());

    private class_1294() {
    }
}
