// Stand-in for Minecraft's EntityHitResult.
package net.minecraft;

public class class_3966 extends class_239 {
    /**
     * The entity is dropped, unlike Minecraft's EntityHitResult, which keeps it.
     */
    public class_3966(class_1297 entity, class_243 pos) {
        super(pos);
    }

    @Override
    public class_240 method_17783() {
        return class_240.field_1331;
    }
}
