/*
 * Replaces the MinecraftSessionService.fetchProfile call inside class_310.method_53464 with a
 * plain null return. The UUID and requireSecure arguments are ignored, and that call site never
 * reaches the service.
 */
package com.teltaria.client;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the session service profile fetch and returns no profile result.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientProfileMixin {

    @Redirect(
            method = "method_53464",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/authlib/minecraft/MinecraftSessionService;fetchProfile(Ljava/util/UUID;Z)Lcom/mojang/authlib/yggdrasil/ProfileResult;",
                    remap = false
            )
    )
    private ProfileResult astor$skipProfileFetch(MinecraftSessionService service, UUID uuid, boolean requireSecure) {
        // The rest of method_53464 receives null in place of a ProfileResult.
        return null;
    }
}
