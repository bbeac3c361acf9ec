// Stand-in for Minecraft's Entity: position, size, rotation and a few flags held as plain values, with the development name SkinChangerModule looks up.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final class_5819 random = new class_5819(id);
    public class_1937 world;
    public String name = "Entity";
    public double x;
    public double y;
    public double z;
    public float width = 0.6F;
    public float height = 1.8F;
    public float yaw;
    public float pitch;
    public class_243 velocity = class_243.field_1353;
    public boolean alive = true;
    public boolean onGround = true;
    public boolean sneaking;
    public boolean sprinting;
    public boolean touchingWater;
    public boolean submergedInWater;
    public boolean field_5976;

    public class_1297 setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public class_2338 method_24515() {
        return new class_2338(method_31477(), method_31478(), method_31479());
    }

    public class_1923 method_31476() {
        return new class_1923(method_31477() >> 4, method_31479() >> 4);
    }

    public float method_17681() {
        return width;
    }

    public float method_17682() {
        return height;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) cursorDeltaX * 0.15F;
        pitch = class_3532.method_15363(pitch + (float) cursorDeltaY * 0.15F, -90.0F, 90.0F);
    }

    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    public class_243 method_18798() {
        return velocity;
    }

    /**
     * Ignores tickDelta and returns the current position, where Minecraft's Entity interpolates
     * between the previous and the current tick position.
     */
    public class_243 method_31166(float tickDelta) {
        return new class_243(x, y, z);
    }

    /**
     * Ignores tickDelta, so nothing is interpolated as it is in Minecraft's Entity; the eye is
     * placed at a fixed 0.85 of height.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + height * 0.85, z);
    }

    public class_5819 method_59922() {
        return random;
    }

    public boolean method_5805() {
        return alive;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public boolean method_5869() {
        return submergedInWater;
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    /**
     * Volume and pitch are ignored and nothing plays; the sound is only added to the world's
     * playedSounds list, or dropped when world is null, while Minecraft's Entity plays it through
     * its world.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (world != null) {
            world.playedSounds.add(sound);
        }
    }
}
