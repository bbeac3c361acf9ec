// Stand-in for Minecraft's VertexConsumerProvider; its Immediate keeps the vertices and labels drawn, by layer.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final Map<class_1921, List<float[]>> vertices = new LinkedHashMap<>();
        public final List<String> labels = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            List<float[]> list = vertices.computeIfAbsent(layer, key -> new ArrayList<>());
            return new class_4588() {
                @Override
                public class_4588 method_22912(float x, float y, float z) {
                    // Only positions are kept, and nothing is ever drawn or cleared, unlike the
                    // game's Immediate.
                    list.add(new float[] {x, y, z});
                    return this;
                }
            };
        }
    }
}
