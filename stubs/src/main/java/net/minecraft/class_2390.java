// Stand-in for Minecraft's DustParticleEffect.
package net.minecraft;

public class class_2390 implements class_2394 {
    public static final class_2396<class_2390> TYPE = new class_2396<>("dust");

    private final int color;
    private final float scale;

    public class_2390(int color, float scale) {
        this.color = color;
        // Unclamped; the game clamps scale to 0.01–4.
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
