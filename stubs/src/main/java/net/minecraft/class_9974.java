// Stand-in for Minecraft's VertexRendering: emits the box's corner vertices, transformed by the matrix stack.
package net.minecraft;

import org.joml.Vector3f;

public final class class_9974 {
    private class_9974() {
    }

    public static void drawBox(class_4587 matrices, class_4588 consumer, class_238 box, float red, float green, float blue,
        float alpha) {
        drawFilledBox(matrices, consumer, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325,
            box.field_1324, red, green, blue, alpha);
    }

    public static void drawFilledBox(class_4587 matrices, class_4588 consumer, double minX, double minY, double minZ,
        double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        // Writes each of the eight corners once, position only, ignoring the color; Minecraft's
        // VertexRendering writes colored edge or face vertices instead.
        for (int corner = 0; corner < 8; corner++) {
            Vector3f v = new Vector3f((float) ((corner & 1) == 0 ? minX : maxX), (float) ((corner & 2) == 0 ? minY : maxY),
                (float) ((corner & 4) == 0 ? minZ : maxZ));
            matrices.method_23760().method_23761().transformPosition(v);
            consumer.method_22912(v.x, v.y, v.z);
        }
    }
}
