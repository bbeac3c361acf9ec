// Stand-in for Minecraft's Input (the local player's movement keys).
package net.minecraft;

public class class_744 {
    public float movementForward;
}
