// Stand-in for Minecraft's Mouse (a mixin target or handler parameter; nothing of it is called).
package net.minecraft;

public class class_312 {
}
