// Stand-in for Minecraft's DataComponentTypes (the container component).
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9288> field_49622 = new class_9331<>();

    private class_9334() {
    }
}
