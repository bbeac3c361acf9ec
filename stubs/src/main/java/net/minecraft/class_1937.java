// Stand-in for Minecraft's World: entities, blocks, time of day and the sounds played, as plain state.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_1937 implements class_1922 {
    public final List<class_1297> entities = new ArrayList<>();
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_3414> playedSounds = new ArrayList<>();
    public class_5321<class_1937> registryKey = new class_5321<>(class_2960.method_60656("overworld"));
    public class_6880<class_1959> biome = new class_6880<>(new class_1959(), new class_5321<>(class_2960.method_60656("plains")));
    public long timeOfDay = 6000L;

    public <T extends class_1297> T addEntity(T entity) {
        entity.world = this;
        entities.add(entity);
        return entity;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = method_8390(class_1297.class, box, predicate);
        found.remove(except);
        return found;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Ignores pos and returns the single biome held in the biome field, where Minecraft's World
     * looks up the biome at that position.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public long method_8532() {
        return timeOfDay;
    }
}
