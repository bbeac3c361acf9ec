// Stand-in for Minecraft's Blocks: the blocks the mod names (plain names only where it matters).
package net.minecraft;

import java.util.Set;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", Set.of());
    public static final class_2248 field_10056 = new class_2248("field_10056", Set.of());
    public static final class_2248 field_10065 = new class_2248("field_10065", Set.of());
    public static final class_2248 field_10093 = new class_2248("field_10093", Set.of());
    public static final class_2248 field_10115 = new class_2248("field_10115", Set.of());
    public static final class_2248 field_10255 = new class_2248("gravel", Set.of());
    public static final class_2248 field_10289 = new class_2248("field_10289", Set.of());
    /**
     * Tag sets here are fixed Set.of values written into the code, while Minecraft's blocks get
     * their tags from loaded data; so stone answers only these two tags, and every block built
     * with an empty set answers none.
     */
    public static final class_2248 field_10340 = new class_2248("stone", Set.of(class_3481.field_25806, class_3481.field_28992));
    public static final class_2248 field_10343 = new class_2248("cobweb", Set.of());
    public static final class_2248 field_10346 = new class_2248("field_10346", Set.of());
    public static final class_2248 field_10360 = new class_2248("field_10360", Set.of());
    public static final class_2248 field_10416 = new class_2248("field_10416", Set.of());
    public static final class_2248 field_10445 = new class_2248("cobblestone", Set.of());
    public static final class_2248 field_10462 = new class_2248("field_10462", Set.of());
    public static final class_2248 field_10471 = new class_2248("field_10471", Set.of());
    public static final class_2248 field_10474 = new class_2248("field_10474", Set.of());
    public static final class_2248 field_10508 = new class_2248("field_10508", Set.of());
    public static final class_2248 field_10515 = new class_2248("netherrack", Set.of(class_3481.field_25807));
    public static final class_2248 field_10552 = new class_2248("field_10552", Set.of());
    public static final class_2248 field_22091 = new class_2248("field_22091", Set.of());
    public static final class_2248 field_22108 = new class_2248("netherite_block", Set.of());
    public static final class_2248 field_23151 = new class_2248("field_23151", Set.of());
    public static final class_2248 field_23869 = new class_2248("field_23869", Set.of());
    public static final class_2248 field_23873 = new class_2248("field_23873", Set.of());
    public static final class_2248 field_23874 = new class_2248("field_23874", Set.of());
    public static final class_2248 field_23875 = new class_2248("field_23875", Set.of());
    public static final class_2248 field_23876 = new class_2248("field_23876", Set.of());
    public static final class_2248 field_27114 = new class_2248("field_27114", Set.of());
    public static final class_2248 field_27165 = new class_2248("field_27165", Set.of());
    public static final class_2248 field_28049 = new class_2248("field_28049", Set.of());
    public static final class_2248 field_28888 = new class_2248("deepslate", Set.of(class_3481.field_25806, class_3481.field_28993));
    public static final class_2248 field_28892 = new class_2248("field_28892", Set.of());
    public static final class_2248 field_28896 = new class_2248("field_28896", Set.of());
    public static final class_2248 field_28900 = new class_2248("field_28900", Set.of());
    public static final class_2248 field_28904 = new class_2248("field_28904", Set.of());
    public static final class_2248 field_29031 = new class_2248("field_29031", Set.of());
    public static final class_2248 field_29032 = new class_2248("field_29032", Set.of());
    public static final class_2248 field_29222 = new class_2248("field_29222", Set.of());
    public static final class_2248 field_29223 = new class_2248("field_29223", Set.of());
    public static final class_2248 field_38420 = new class_2248("field_38420", Set.of());
    public static final class_2248 field_47030 = new class_2248("field_47030", Set.of());
    public static final class_2248 field_47034 = new class_2248("field_47034", Set.of());
    public static final class_2248 field_47035 = new class_2248("field_47035", Set.of());
    public static final class_2248 field_47039 = new class_2248("field_47039", Set.of());
    public static final class_2248 field_9987 = new class_2248("bedrock", Set.of());
    public static final class_2248 field_9989 = new class_2248("field_9989", Set.of());

    private class_2246() {
    }
}
