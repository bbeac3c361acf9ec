// Stand-in for Minecraft's ClientPlayerEntity: the local player, with its movement input.
package net.minecraft;

public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
}
