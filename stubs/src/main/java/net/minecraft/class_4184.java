// Stand-in for Minecraft's Camera: a position and a rotation, with the development name MinecraftCompat looks up.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private final Quaternionf rotation = new Quaternionf();

    public class_243 getPos() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }

    protected void method_19325(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
    }
}
