// Stand-in for Minecraft's BlockRenderManager: a model per block state.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_776 {
    private final Map<class_2680, Object> models = new HashMap<>();

    public Object method_3349(class_2680 state) {
        return models.computeIfAbsent(state, key -> "model:" + key.method_26204());
    }
}
