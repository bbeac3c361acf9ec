// Stand-in for Minecraft's ParticleTypes (the ones the mod names).
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11202 = new class_2400("field_11202");
    public static final class_2400 field_11205 = new class_2400("crit");
    public static final class_2400 field_11209 = new class_2400("enchanted_hit");
    public static final class_2400 field_11221 = new class_2400("explosion_emitter");
    public static final class_2400 field_11226 = new class_2400("field_11226");
    public static final class_2400 field_11236 = new class_2400("explosion");
    public static final class_2400 field_11237 = new class_2400("field_11237");
    public static final class_2400 field_11240 = new class_2400("flame");
    public static final class_2400 field_11251 = new class_2400("field_11251");
    public static final class_2400 field_17430 = new class_2400("field_17430");
    public static final class_2400 field_17431 = new class_2400("field_17431");
    public static final class_2400 field_22246 = new class_2400("field_22246");
    public static final class_2400 field_27783 = new class_2400("field_27783");
    public static final class_2400 field_46911 = new class_2400("field_46911");

    private class_2398() {
    }
}
