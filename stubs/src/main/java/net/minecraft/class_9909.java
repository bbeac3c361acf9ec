// Stand-in for Minecraft's FrameGraphBuilder (a mixin target or handler parameter; nothing of it is called).
package net.minecraft;

public class class_9909 {
}
