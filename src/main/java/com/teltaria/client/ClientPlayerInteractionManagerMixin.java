/*
 * At the start of method_2918, which receives a player and a target entity, passes the target to
 * HitSoundsModule.handleAttack. The injection never cancels, so the original method runs unchanged
 * afterward.
 */
package com.teltaria.client;

import com.module.pvp.HitSoundsModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {
    @Inject(
            method = {"method_2918"},
            at = {@At("HEAD")}
    )
    private void astor$hitSounds(class_1657 player, class_1297 target, CallbackInfo ci) {
        HitSoundsModule.handleAttack(target);
    }
}
