// Stand-in for Minecraft's GameOptions: the options and vanilla key bindings (GLFW codes) the mod reads or sets.
package net.minecraft;

public class class_315 {
    public final class_304 field_1894 = vanilla("key.forward", 87);
    public final class_304 field_1913 = vanilla("key.left", 65);
    public final class_304 field_1881 = vanilla("key.back", 83);
    public final class_304 field_1849 = vanilla("key.right", 68);
    public final class_304 field_1903 = vanilla("key.jump", 32);
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public boolean field_1842;
    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Double> fovEffectScale = new class_7172<>(1.0);
    private final class_7172<Integer> fov = new class_7172<>(70);
    private class_5498 perspective = class_5498.field_26664;

    /**
     * Bindings are registered here, not by their own constructor as in the game, so other bindings
     * get no key events until they are registered, and each new options object registers its set
     * again.
     */
    public class_315() {
        for (class_304 binding : new class_304[] {field_1894, field_1913, field_1881, field_1849, field_1903, field_1886, field_1904}) {
            class_304.register(binding);
        }
    }

    private static class_304 vanilla(String id, int key) {
        return new class_304(id, class_3675.class_307.field_1668, key, "key.categories.movement");
    }

    public class_7172<Double> method_42473() {
        return gamma;
    }

    public class_7172<Double> method_42454() {
        return fovEffectScale;
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
