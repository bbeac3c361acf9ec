// Stand-in for Minecraft's Frustum (a mixin target or handler parameter; nothing of it is called).
package net.minecraft;

public class class_4604 {
}
