/*
 * Hooks the module system into Fabric's world rendering: after entities, active modules get a
 * world render call, and before the block outline, BlockOverlayModule decides whether the vanilla
 * outline is drawn.
 */
package com.util;

import com.module.ModuleManager;
import com.module.pvp.BlockOverlayModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

@Environment(EnvType.CLIENT)
public final class AstorWorldRenderHooks {
    private AstorWorldRenderHooks() {
    }

    public static void register() {
        // The hook is registered once; each call skips work until ModuleManager.init has run.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            ModuleManager manager = ModuleManager.get();
            if (manager == null) {
                return;
            }

            // One bridge per frame, shared by every active module.
            WorldRenderBridgeContext bridge =
                new WorldRenderBridgeContext(context.matrixStack(), context.camera(), context.consumers());
            for (com.module.Module module : manager.getAll()) {
                if (module.isActive()) {
                    module.onWorldRender(bridge);
                }
            }
        });

        // Returning false tells Fabric to skip the vanilla outline
        WorldRenderEvents.BEFORE_BLOCK_OUTLINE.register((context, hitResult) -> {
            ModuleManager manager = ModuleManager.get();
            if (manager == null) {
                return true;
            }

            // Each BlockOverlayModule is asked whether it is active or not, leaving the choice to
            // shouldCancelVanillaOutline; the first yes stops the search.
            for (com.module.Module module : manager.getAll()) {
                if (module instanceof BlockOverlayModule overlay && overlay.shouldCancelVanillaOutline(hitResult)) {
                    return false;
                }
            }
            return true;
        });
    }
}
