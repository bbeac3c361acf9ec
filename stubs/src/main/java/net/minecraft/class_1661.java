// Stand-in for Minecraft's PlayerInventory: 36 main slots (0..8 hotbar).
package net.minecraft;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < main.length ? main[slot] : class_1799.field_8037;
    }

    /**
     * Above 35 throws; Minecraft keeps equipment there.
     */
    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }
}
