/*
 * At entry to method_44811, swaps the first message argument for the result of
 * ChatMentionAlertModule.applyMentionEffects, so the chat HUD processes the returned text instead
 * of the original.
 */
package com.teltaria.client;

import com.module.social.ChatMentionAlertModule;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public class ChatHudMixin {
    @ModifyVariable(
            method = "method_44811",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true
    )
    private class_2561 astor$mentionAlert(class_2561 message) {
        return ChatMentionAlertModule.applyMentionEffects(message);
    }
}
