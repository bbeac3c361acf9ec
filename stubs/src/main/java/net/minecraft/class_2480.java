// Stand-in for Minecraft's ShulkerBoxBlock.
package net.minecraft;

import java.util.Set;

public class class_2480 extends class_2248 {
    public class_2480(String name) {
        super(name, Set.of());
    }
}
