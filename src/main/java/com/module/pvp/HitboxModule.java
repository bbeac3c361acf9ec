/*
 * Draws outlined boxes around nearby living entities on each world-render frame. Which entities
 * get boxes depends on the Players and Mobs toggles and an optional distance limit. Candidates
 * come from a box query around the local player and are cached for up to ENTITY_REFRESH_MS, so the
 * per-frame loop only filters and draws. The cache fields record the range and filter mode of the
 * last scan, so changing either forces an immediate rescan. Thickness is produced by drawing the
 * same box several times, each one grown by a tiny step.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.util.WorldRenderBridgeContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class HitboxModule extends com.module.Module {
    private final BooleanSetting players = new BooleanSetting("Players", true);
    /**
     * Minimum gap between world scans; between scans the cached list is reused, so newly nearby
     * entities can appear up to 200 ms late.
     */
    private final static long ENTITY_REFRESH_MS = 200L;
    private final BooleanSetting mobs = new BooleanSetting("Mobs", false);
    private final BooleanSetting rangeFilter = new BooleanSetting("Range Filter", true);
    private final IntSetting range = new IntSetting("Range", 12, 2, 64);
    private final IntSetting thickness = new IntSetting("Thickness", 2, 1, 6);
    private final IntSetting colorR = new IntSetting("Color R", 255, 0, 255);
    private final IntSetting colorG = new IntSetting("Color G", 215, 0, 255);
    private final IntSetting colorB = new IntSetting("Color B", 0, 0, 255);
    /**
     * Living entities found by the last scan; cleared and refilled in place on each rescan.
     */
    private final java.util.List<net.minecraft.class_1297> cachedEntities = new java.util.ArrayList<>();
    private long nextEntityScanAtMs = 0L;
    /**
     * Range used by the last scan; starts at -1, which never equals a real range, so the first
     * frame cannot match it.
     */
    private int cachedQueryRange = -1;
    private boolean cachedRangeFilter = true;

    public HitboxModule() {
        super("hitbox_display", "Hitbox Display", "Shows opponent hitboxes.", Category.COMBAT);
        settings.add(players);
        settings.add(mobs);
        settings.add(rangeFilter);
        settings.add(range);
        settings.add(thickness);
        settings.add(colorR);
        settings.add(colorG);
        settings.add(colorB);
    }

    @Override
    public void onWorldRender(WorldRenderBridgeContext context) {
        // Both the player and the world are dereferenced below for the scan and the distance
        // checks.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }
        if (!players.getValue() && !mobs.getValue()) {
            return;
        }

        int maxRange = range.getValue();
        boolean useRangeFilter = rangeFilter.getValue();
        // With the filter on, the scan box matches the range; with it off, the box is at least 64
        // blocks, e.g. range 12 with the filter off queries a box of half-width 64.
        int queryRange = useRangeFilter ? maxRange : Math.max(maxRange, 64);
        long now = System.currentTimeMillis();
        // Rescans when the timer expires, when the last scan found nothing, or when range or
        // filter mode changed; an empty area therefore rescans every frame.
        if (now >= nextEntityScanAtMs || cachedEntities.isEmpty() || queryRange != cachedQueryRange || useRangeFilter != cachedRangeFilter) {
            cachedEntities.clear();
            // An axis-aligned cube of half-width queryRange centred on the player, so its corners
            // reach past queryRange; the spherical check below trims those when filtering.
            net.minecraft.class_238 query = new net.minecraft.class_238(
                mc.field_1724.method_23317() - queryRange,
                mc.field_1724.method_23318() - queryRange,
                mc.field_1724.method_23321() - queryRange,
                mc.field_1724.method_23317() + queryRange,
                mc.field_1724.method_23318() + queryRange,
                mc.field_1724.method_23321() + queryRange
            );
            // Keeps only living entities that are alive at scan time, with the player passed as
            // the excluded entity; an entity that dies later stays cached until the next scan.
            cachedEntities.addAll(mc.field_1687.method_8333(
                mc.field_1724,
                query,
                candidate -> candidate instanceof net.minecraft.class_1309 living && living.method_5805()
            ));
            cachedQueryRange = queryRange;
            cachedRangeFilter = useRangeFilter;
            nextEntityScanAtMs = now + ENTITY_REFRESH_MS;
        }
        if (cachedEntities.isEmpty()) {
            return;
        }
        // Channel settings 0..255 become 0..1 floats for the draw call, e.g. G 215 gives about
        // 0.843.
        float r = colorR.getValue() / 255.0f;
        float g = colorG.getValue() / 255.0f;
        float b = colorB.getValue() / 255.0f;
        // Squared range, so the per-entity check needs no square root; range 12 gives 144.
        double maxDistSq = maxRange * (double) maxRange;
        int passes = Math.max(1, thickness.getValue());
        // Each extra pass grows the box by 0.0025 on every side, so thickness 3 draws boxes grown
        // by 0, 0.0025 and 0.005.
        double step = 0.0025D;
        net.minecraft.class_4587 matrices = context.matrixStack();
        net.minecraft.class_243 cameraPos = com.util.MinecraftCompat.cameraPosCompat(context.camera());
        // Pushes before shifting the origin by minus the camera position, so world-space hitboxes
        // can be drawn directly; the pop at the end restores the stack for later renderers.
        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

        for (net.minecraft.class_1297 entity : cachedEntities) {
            if (entity == mc.field_1724) {
                continue;
            }
            // Player instances follow the Players toggle; every other living entity counts as a
            // mob.
            if (entity instanceof net.minecraft.class_1657) {
                if (!players.getValue()) {
                    continue;
                }
            } else if (!mobs.getValue()) {
                continue;
            }
            // Applies only while filtering, comparing squared distance to maxDistSq, so cached
            // entities outside the sphere are skipped without a rescan.
            if (rangeFilter.getValue() && mc.field_1724.method_5858(entity) > maxDistSq) {
                continue;
            }
            net.minecraft.class_238 hitbox = entity.method_5829();
            for (int i = 0; i < passes; i++) {
                com.util.MinecraftCompat.drawDebugBoxCompat(matrices, context.consumers(), hitbox.method_1014(step * i), r, g, b, 0.8f);
            }
        }

        matrices.method_22909();
    }
}
