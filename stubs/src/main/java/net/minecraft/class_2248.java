// Stand-in for Minecraft's Block: one default state, optionally in some tags.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    private final String name;
    private final class_2680 defaultState;

    public class_2248(String name, Set<class_6862<class_2248>> tags) {
        this.name = name;
        this.defaultState = new class_2680(this, tags);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
