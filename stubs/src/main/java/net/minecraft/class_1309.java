// Stand-in for Minecraft's LivingEntity: health, armour, equipment and status effects as plain values.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public float health = 20.0F;
    public float maxHealth = 20.0F;
    public int armor;
    public int field_6235;
    public boolean usingItem;

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public int method_6096() {
        return armor;
    }

    public boolean method_6115() {
        return usingItem;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /**
     * Always replaces any existing effect and returns true; Minecraft's LivingEntity can refuse an
     * effect and merges a new one into an existing instance.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void equip(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
}
