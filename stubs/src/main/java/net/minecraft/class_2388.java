// Stand-in for Minecraft's BlockStateParticleEffect.
package net.minecraft;

public class class_2388 implements class_2394 {
    public static final class_2396<class_2388> TYPE = new class_2396<>("block");

    private final class_2680 blockState;

    /**
     * The game's constructor also takes the particle type.
     */
    public class_2388(class_2680 blockState) {
        this.blockState = blockState;
    }

    public class_2680 method_10278() {
        return blockState;
    }

    @Override
    public class_2396<?> method_10295() {
        return TYPE;
    }
}
