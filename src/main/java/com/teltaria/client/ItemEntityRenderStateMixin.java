/*
 * Adds a boolean field to class_10039 and implements ItemEntityRenderStateExt, so code that casts
 * a state can set and read it. ItemEntityRendererMixin writes the field when a state is filled and
 * reads it during rendering.
 */
package com.teltaria.client;

import com.cyvirio.ItemEntityRenderStateExt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10039;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_10039.class)
public class ItemEntityRenderStateMixin implements ItemEntityRenderStateExt {

    @Unique
    private boolean astor$onGround;

    @Override
    public void astor$setOnGround(boolean onGround) {
        this.astor$onGround = onGround;
    }

    @Override
    public boolean astor$isOnGround() {
        return this.astor$onGround;
    }
}
