// Stand-in for Minecraft's BlockTags (the ones the mod uses).
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_25806 = new class_6862<>(class_2960.method_60656("base_stone_overworld"));
    public static final class_6862<class_2248> field_25807 = new class_6862<>(class_2960.method_60656("base_stone_nether"));
    public static final class_6862<class_2248> field_28992 = new class_6862<>(class_2960.method_60656("stone_ore_replaceables"));
    public static final class_6862<class_2248> field_28993 = new class_6862<>(class_2960.method_60656("deepslate_ore_replaceables"));

    private class_3481() {
    }
}
