// Stand-in for Minecraft's BlockState: its block, tags and a full-cube outline (none for air).
package net.minecraft;

import java.util.Set;

public class class_2680 {
    private final class_2248 block;
    private final Set<class_6862<class_2248>> tags;

    public class_2680(class_2248 block, Set<class_6862<class_2248>> tags) {
        this.block = block;
        this.tags = tags;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tags.contains(tag);
    }

    /**
     * Every non-air block gives a full cube, unlike Minecraft's outline shapes, which vary by
     * block.
     */
    public class_265 method_26218(class_1922 world, class_2338 pos) {
        return new class_265(block == class_2246.field_10124 ? null : new class_238(0, 0, 0, 1, 1, 1));
    }
}
