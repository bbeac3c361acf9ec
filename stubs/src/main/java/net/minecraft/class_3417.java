// Stand-in for Minecraft's SoundEvents (the ones the mod names; some are registry entries, as in the game).
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_14622 = class_6880.of(class_3414.of("block.note_block.pling"));
    public static final class_6880<class_3414> field_15204 = class_6880.of(class_3414.of("block.note_block.hat"));
    public static final class_6880<class_3414> field_18311 = class_6880.of(class_3414.of("block.note_block.bit"));
    public static final class_6880<class_3414> field_15015 = class_6880.of(class_3414.of("block.note_block.chime"));
    public static final class_3414 field_26982 = class_3414.of("block.amethyst_block.hit");
    public static final class_3414 field_14627 = class_3414.of("entity.experience_orb.pickup");
    public static final class_3414 field_15224 = class_3414.of("entity.arrow.hit_player");

    private class_3417() {
    }
}
