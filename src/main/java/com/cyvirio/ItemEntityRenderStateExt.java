/*
 * Declares a setter and getter pair for one boolean on-ground flag, to be implemented by a render
 * state type.
 */
package com.cyvirio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface ItemEntityRenderStateExt {
    void astor$setOnGround(boolean onGround);
    boolean astor$isOnGround();
}
