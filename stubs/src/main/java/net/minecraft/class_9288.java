// Stand-in for Minecraft's ContainerComponent: the stacks a container item holds.
package net.minecraft;

import java.util.List;

public class class_9288 {
    private final List<class_1799> stacks;

    public class_9288(List<class_1799> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    public void method_57492(class_2371<class_1799> target) {
        for (int i = 0; i < target.size(); i++) {
            // Shares stacks; the game's copies each.
            target.set(i, i < stacks.size() ? stacks.get(i) : class_1799.field_8037);
        }
    }
}
