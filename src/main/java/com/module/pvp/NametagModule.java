/*
 * Draws a text label above each nearby living entity, built from its name plus the values enabled
 * by the Health, Armor and Distance toggles. A timed cache holds both the entity list and their
 * prebuilt labels, keyed by entity id. It is refreshed at most every ENTITY_REFRESH_MS or when a
 * label toggle changes. The render loop only looks labels up and draws them facing the camera.
 * Because labels are built at refresh time, the health and distance they show can lag by up to one
 * refresh interval.
 */
package com.module.pvp;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.util.WorldRenderBridgeContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class NametagModule extends com.module.Module {
    private final BooleanSetting showHealth = new BooleanSetting("Health", true);
    private final static long ENTITY_REFRESH_MS = 200L;
    private final BooleanSetting showArmor = new BooleanSetting("Armor", true);
    private final BooleanSetting showDistance = new BooleanSetting("Distance", true);
    private final BooleanSetting background = new BooleanSetting("Background", true);
    private final IntSetting size = new IntSetting("Size", 2, 1, 5);
    /**
     * Entities from the last scan; cleared and rebuilt together with cachedLabels, so each cached
     * entity has a label at refresh time.
     */
    private final java.util.List<net.minecraft.class_1309> cachedEntities = new java.util.ArrayList<>();
    private final java.util.Map<Integer, String> cachedLabels = new java.util.HashMap<>();
    /**
     * Reused for every label instead of allocating a builder per entity; toString copies its
     * content, so later reuse does not change returned labels.
     */
    private final StringBuilder labelBuilder = new StringBuilder(32);
    private long nextRefreshAtMs = 0L;
    /**
     * Toggle values the cached labels were built with; any mismatch triggers a rebuild.
     */
    private boolean cachedShowHealth = true;
    private boolean cachedShowArmor = true;
    private boolean cachedShowDistance = true;

    public NametagModule() {
        super("nametag", "Nametag", "Enhances nametag display.", Category.COMBAT);
        settings.add(showHealth);
        settings.add(showArmor);
        settings.add(showDistance);
        settings.add(background);
        settings.add(size);
    }

    @Override
    public void onWorldRender(WorldRenderBridgeContext context) {
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }
        net.minecraft.class_4587 matrices = context.matrixStack();
        // Refreshes before the empty check, so a first frame or an emptied cache can fill itself.
        refreshCacheIfNeeded();
        if (cachedEntities.isEmpty()) {
            return;
        }

        // Size 1..5 maps to a world scale of 0.02..0.04 in steps of 0.005; size 2 gives 0.025.
        float scale = 0.02F + (size.getValue() - 1) * 0.005F;
        net.minecraft.class_243 cameraPos = com.util.MinecraftCompat.cameraPosCompat(context.camera());
        for (net.minecraft.class_1309 entity : cachedEntities) {
            // Entities that died since the scan are skipped here, while the cache keeps them until
            // the next refresh.
            if (!entity.method_5805()) {
                continue;
            }
            String label = cachedLabels.get(entity.method_5628());
            if (label == null || label.isEmpty()) {
                continue;
            }
            double x = entity.method_23317();
            // Anchors the label 0.6 blocks above the entity's height, measured from its position.
            double y = entity.method_23318() + entity.method_17682() + 0.6D;
            double z = entity.method_23321();

            matrices.method_22903();
            // Moves to the anchor relative to the camera, applies the camera rotation so the text
            // faces the viewer, then scales; the negative x and y flip the text so it reads
            // upright.
            matrices.method_22904(x - cameraPos.field_1352, y - cameraPos.field_1351, z - cameraPos.field_1350);
            matrices.method_22907(context.camera().method_23767());
            matrices.method_22905(-scale, -scale, scale);

            int color = 0xFFFFFFFF;
            int width = mc.field_1772.method_1727(label);
            // Alpha 0x66 gives a translucent black backdrop; an all-zero colour disables it.
            int backgroundColor = background.getValue() ? 0x66000000 : 0x00000000;
            // Packed full-brightness light value, so labels stay readable in dark areas.
            int light = 0x00F000F0;
            mc.field_1772.method_27521(
                label,
                -width / 2.0F,
                0,
                color,
                false,
                matrices.method_23760().method_23761(),
                context.consumers(),
                net.minecraft.class_327.class_6415.field_33994,
                backgroundColor,
                light
            );

            matrices.method_22909();
        }
    }

    private void refreshCacheIfNeeded() {
        long now = System.currentTimeMillis();
        boolean settingsChanged = showHealth.getValue() != cachedShowHealth || showArmor.getValue() != cachedShowArmor || showDistance.getValue() != cachedShowDistance;
        // The cache is reused only if the toggles are unchanged, the timer has not expired and the
        // cache is not empty; an empty area therefore rescans every frame.
        if (!settingsChanged && now < nextRefreshAtMs && !cachedEntities.isEmpty()) {
            return;
        }
        cachedShowHealth = showHealth.getValue();
        cachedShowArmor = showArmor.getValue();
        cachedShowDistance = showDistance.getValue();
        cachedEntities.clear();
        cachedLabels.clear();
        // Scans a box grown 32 blocks on each side of the player's bounding box for alive living
        // entities other than the player.
        cachedEntities.addAll(mc.field_1687.method_8390(
            net.minecraft.class_1309.class,
            mc.field_1724.method_5829().method_1014(32.0D),
            entity -> entity.method_5805() && entity != mc.field_1724
        ));
        for (net.minecraft.class_1309 entity : cachedEntities) {
            cachedLabels.put(entity.method_5628(), buildLabel(entity));
        }
        nextRefreshAtMs = now + ENTITY_REFRESH_MS;
    }

    private String buildLabel(net.minecraft.class_1309 entity) {
        // Resets the shared builder before building each label.
        labelBuilder.setLength(0);
        labelBuilder.append(entity.method_5477().getString());
        if (showHealth.getValue()) {
            // Health is rounded to a whole number, e.g. 17.5 becomes 18.
            labelBuilder.append(" | HP ").append(Math.round(entity.method_6032()));
        }
        if (showArmor.getValue()) {
            labelBuilder.append(" | Z ").append(entity.method_6096());
        }
        if (showDistance.getValue() && mc.field_1724 != null) {
            // Distance is taken at refresh time and shown with one decimal, e.g. 7.46 appears as
            // 7.5m.
            labelBuilder.append(" | ").append(formatDistance(mc.field_1724.method_5739(entity))).append("m");
        }
        return labelBuilder.toString();
    }

    private String formatDistance(double value) {
        // Rounds to tenths, then splits the result into a whole part and one digit, e.g. 7.46
        // gives 75 tenths, whole 7 and frac 5, so "7.5".
        int tenths = (int) Math.round(value * 10.0D);
        int whole = tenths / 10;
        int frac = Math.abs(tenths % 10);
        return whole + "." + frac;
    }
}
