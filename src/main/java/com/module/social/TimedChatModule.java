/*
 * Sends chat messages or commands on a repeating timer, cycling through a comma-separated list
 * taken from the Message setting. onTick only proceeds while mc.field_1724 and mc.field_1687 are
 * set and mc.field_1755 is null. It then schedules the first send one interval ahead and sends one
 * entry each time the deadline passes. The deadline, the rotation index and the last-seen message
 * text are reset on both enable and disable.
 */
package com.module.social;

import com.module.Category;
import com.taltarex.IntSetting;
import com.taltarex.ModeSetting;
import com.taltarex.StringSetting;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TimedChatModule extends com.module.Module {
    private final IntSetting interval = new IntSetting("Interval", 30, 1, 3600);
    private final ModeSetting unit = new ModeSetting("Unit", "Seconds", "Seconds", "Minutes", "Hours");
    private final StringSetting message = new StringSetting("Message", "");

    private long nextSendAtMs;
    private int nextMessageIndex;
    /**
     * Raw setting text that the rotation index belongs to; it starts empty, so the first non-empty
     * text resets the index.
     */
    private String lastSequenceSource = "";

    public TimedChatModule() {
        super("timed_chat", "Timed Chat", "Automatically sends chat messages at the configured interval.", Category.UTILITY);
        this.settings.add(interval);
        this.settings.add(unit);
        this.settings.add(message);
    }

    @Override
    protected void onEnable() {
        nextSendAtMs = 0L;
        nextMessageIndex = 0;
        lastSequenceSource = "";
    }

    @Override
    protected void onDisable() {
        nextSendAtMs = 0L;
        nextMessageIndex = 0;
        lastSequenceSource = "";
    }

    @Override
    public void onTick() {
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1755 != null) {
            return;
        }

        String text = message.getValue();
        List<String> messages = parseMessages(text);
        if (messages.isEmpty()) {
            return;
        }

        // Restart the rotation when the message list has been edited
        if (!text.equals(lastSequenceSource)) {
            lastSequenceSource = text;
            nextMessageIndex = 0;
        }

        long intervalMs = getIntervalMs();
        long now = System.currentTimeMillis();
        // Zero means not yet scheduled: the first eligible tick only sets a deadline, so nothing
        // is sent until one full interval has passed.
        if (nextSendAtMs == 0L) {
            nextSendAtMs = now + intervalMs;
            return;
        }
        if (now < nextSendAtMs) return;

        var handler = mc.method_1562();
        if (handler == null) {
            return;
        }

        // Example: for "hi, /spawn, bye" the sends go hi, /spawn, bye, then back to hi.
        String nextMessage = messages.get(nextMessageIndex % messages.size());
        sendMessage(handler, nextMessage);
        nextMessageIndex = (nextMessageIndex + 1) % messages.size();
        // The next deadline counts from this send, not from the missed deadline, so a late tick
        // pushes every later send back by the same delay.
        nextSendAtMs = now + intervalMs;
    }

    private void sendMessage(net.minecraft.class_634 handler, String text) {
        // Entries starting with "/" go to method_45730 with the slash stripped; everything else
        // goes to method_45729 as typed.
        if (text.startsWith("/")) {
            handler.method_45730(text.substring(1));
        } else {
            handler.method_45729(text);
        }
    }

    private long getIntervalMs() {
        return switch (unit.getValue().toLowerCase()) {
            // The long multipliers matter: interval can be 3600, and 3600 hours is 12,960,000,000
            // ms, which exceeds int range; Seconds and any unknown unit use the default branch.
            case "minutes" -> interval.getValue() * 60_000L;
            case "hours" -> interval.getValue() * 3_600_000L;
            default -> interval.getValue() * 1_000L;
        };
    }

    private List<String> parseMessages(String raw) {
        List<String> parts = new ArrayList<>();
        if (raw == null || raw.isBlank()) {
            return parts;
        }

        // Splits on commas with surrounding whitespace and drops empty pieces, so " a , ,b "
        // yields [a, b].
        for (String piece : raw.split("\\s*,\\s*")) {
            String trimmed = piece.trim();
            if (!trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }

        // Fallback for when every piece was empty; raw is not blank here, so an input of ","
        // results in the single entry "," being sent.
        if (parts.isEmpty()) {
            String trimmed = raw.trim();
            if (!trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }
        return parts;
    }
}
