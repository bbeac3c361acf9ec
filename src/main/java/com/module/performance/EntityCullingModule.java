/*
 * Decides whether an entity far from the camera should be skipped when rendering. shouldCull first
 * exempts mc.field_1724, mc.method_1560() and mc.field_1692. It then compares the squared distance
 * against the Distance setting, which CityFpsModule.adjustEntityDistance may shrink in dense
 * areas. Only entities beyond that limit are checked against the per-type toggles.
 */
package com.module.performance;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;

@Environment(EnvType.CLIENT)
public class EntityCullingModule extends com.module.Module {
    private static EntityCullingModule INSTANCE;
    private final BooleanSetting players = new BooleanSetting("Players", false);
    private final BooleanSetting mobs = new BooleanSetting("Mobs", true);
    private final BooleanSetting items = new BooleanSetting("Items", true);
    private final BooleanSetting projectiles = new BooleanSetting("Projectiles", true);
    private final IntSetting distance = new IntSetting("Distance", 48, 16, 160);

    public EntityCullingModule() {
        super("entity_culling", "Entity Culling", "Skips unnecessary distant entity renders.", Category.PERFORMANCE);
        INSTANCE = this;
        settings.add(players);
        settings.add(mobs);
        settings.add(items);
        settings.add(projectiles);
        settings.add(distance);
    }

    public static boolean shouldCull(class_1297 entity, double cameraX, double cameraY, double cameraZ) {
        EntityCullingModule module = INSTANCE;
        if (module == null || !module.isActive() || module.mc.field_1724 == null || entity == null) {
            return false;
        }
        if (entity == module.mc.field_1724 || entity == module.mc.method_1560() || entity == module.mc.field_1692) {
            return false;
        }

        // Squared distances are compared so no square root is needed, and the limit is squared to
        // match.
        double distanceSq = entity.method_5649(cameraX, cameraY, cameraZ);
        double adaptiveDistance = CityFpsModule.adjustEntityDistance(module.distance.getValue(), entity);
        double limitSq = adaptiveDistance * adaptiveDistance;
        if (distanceSq <= limitSq) {
            return false;
        }

        // Order matters: an entity matching class_1657 is decided by Players before any later
        // check, and an entity matching none of the four types is never culled. Example: with
        // Distance 48 in a dense Balanced area, a class_1542 entity beyond 27.84 blocks is culled
        // when Items is on.
        if (entity instanceof class_1657) {
            return module.players.getValue();
        }
        if (entity instanceof class_1542) {
            return module.items.getValue();
        }
        if (entity instanceof class_1676) {
            return module.projectiles.getValue();
        }
        return entity instanceof class_1309 && module.mobs.getValue();
    }
}
