// Stand-in for Minecraft's ItemEntity.
package net.minecraft;

public class class_1542 extends class_1297 {
    public class_1799 stack = class_1799.field_8037;
}
