/*
 * Recolors incoming chat messages that contain the local player's name as a whole word, and plays
 * a throttled alert sound. applyMentionEffects is the static entry point: it reads the instance
 * registered by the constructor, checks the name taken from mc.field_1724 against the message
 * text, then calls playSound and resolveFormatting on that instance. The sound cooldown timestamp
 * is the only state kept between messages.
 */
package com.module.social;

import com.module.Category;
import com.taltarex.BooleanSetting;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;
import com.util.MinecraftCompat;

import java.util.Locale;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class ChatMentionAlertModule extends com.module.Module {
    private static ChatMentionAlertModule INSTANCE;

    private final BooleanSetting playSound = new BooleanSetting("Play Sound", true);
    private final IntSetting volumeSetting = new IntSetting("Volume", 70, 0, 100);
    private final IntSetting pitchSetting = new IntSetting("Pitch", 160, 50, 200);
    private final ModeSetting colorSetting = new ModeSetting("Color", "Gold", "Gold", "Red", "Green", "Blue", "Purple");

    /**
     * Wall-clock time of the last sound attempt; it starts at zero, so the first mention is never
     * blocked by the cooldown.
     */
    private long lastSoundAtMs;

    public ChatMentionAlertModule() {
        super("chat_mention_alert", "Mention Alert", "Colors messages and plays a sound when your name appears in chat.", Category.UTILITY);
        INSTANCE = this;
        this.settings.add(playSound);
        this.settings.add(volumeSetting);
        this.settings.add(pitchSetting);
        this.settings.add(colorSetting);
    }

    /**
     * Returns the message unchanged when the module is off, there is no player, the name is blank,
     * the message starts with the player's own "<name>" prefix, or the name is absent. Otherwise
     * it returns the text built by method_27661 with the chosen formatting applied.
     */
    public static class_2561 applyMentionEffects(class_2561 message) {
        ChatMentionAlertModule self = INSTANCE;
        if (self == null || !self.isActive() || message == null) {
            return message;
        }

        var mc = net.minecraft.class_310.method_1551();
        if (mc.field_1724 == null) {
            return message;
        }

        String username = mc.field_1724.method_5477().getString();
        if (username == null || username.isBlank()) {
            return message;
        }

        String raw = message.getString();
        // Skips lines in the "<name> message" form sent by the player, so typing your own name
        // never triggers the alert; for username Steve, "<Steve> hi" is skipped while "hey steve!"
        // matches.
        if (raw.startsWith("<" + username + ">") || !containsWordIgnoreCase(raw, username)) {
            return message;
        }

        self.playSound();
        return message.method_27661().method_27692(self.resolveFormatting());
    }

    private void playSound() {
        if (!playSound.getValue()) {
            return;
        }

        // Avoid stacking sounds when several matching messages arrive at once
        long now = System.currentTimeMillis();
        // Example: mentions at 1000 ms and 1200 ms produce one sound, but a third at 1300 ms
        // plays, because lastSoundAtMs is only updated once the cooldown check passes.
        if (now - lastSoundAtMs < 250L) {
            return;
        }
        // Set before the method_1483 null check, so an attempt that finds no sound manager still
        // starts a new cooldown.
        lastSoundAtMs = now;

        var mc = net.minecraft.class_310.method_1551();
        if (mc.method_1483() == null) {
            return;
        }

        // Settings are percentages: volume 70 becomes 0.7 and pitch 160 becomes 1.6, clamped to
        // [0, 1] and [0.5, 2] respectively.
        float volume = Math.max(0f, Math.min(1f, volumeSetting.getValue() / 100f));
        float pitch = Math.max(0.5f, Math.min(2f, pitchSetting.getValue() / 100f));
        MinecraftCompat.playSound(mc.method_1483(), net.minecraft.class_3417.field_14622.comp_349(), volume, pitch);
    }

    /**
     * Gold and any unrecognized mode fall through to the default branch.
     */
    private net.minecraft.class_124 resolveFormatting() {
        return switch (normalize(colorSetting.getValue())) {
            case "red" -> net.minecraft.class_124.field_1061;
            case "green" -> net.minecraft.class_124.field_1060;
            case "blue" -> net.minecraft.class_124.field_1075;
            case "purple" -> net.minecraft.class_124.field_1076;
            default -> net.minecraft.class_124.field_1065;
        };
    }

    private static boolean containsWordIgnoreCase(String text, String needle) {
        if (text == null || needle == null || needle.isEmpty()) {
            return false;
        }
        // Pattern.quote makes the name match literally and \b demands word boundaries, so Steve
        // matches "hi Steve." but not "Steven".
        return Pattern.compile("\\b" + Pattern.quote(needle) + "\\b", Pattern.CASE_INSENSITIVE).matcher(text).find();
    }

    /**
     * Locale.ROOT keeps the lower-casing independent of the default locale; spaces become
     * underscores.
     */
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
