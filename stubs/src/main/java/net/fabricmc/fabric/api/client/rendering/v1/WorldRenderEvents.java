// Stand-in for Fabric API's WorldRenderEvents (the two events the mod uses).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_239;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> context -> {
        for (AfterEntities listener : listeners) {
            listener.afterEntities(context);
        }
    });

    /** Answers false when a listener cancels the vanilla block outline. */
    public static final Event<BeforeBlockOutline> BEFORE_BLOCK_OUTLINE = new Event<>(listeners -> (context, hitResult) -> {
        for (BeforeBlockOutline listener : listeners) {
            if (!listener.beforeBlockOutline(context, hitResult)) {
                return false;
            }
        }
        return true;
    });

    private WorldRenderEvents() {
    }

    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }

    public interface BeforeBlockOutline {
        boolean beforeBlockOutline(WorldRenderContext context, class_239 hitResult);
    }
}
