/*
 * Checks the two chat modules. One recolours incoming lines that mention the player and plays a
 * sound for them. The other sends the configured entries on a timer driven by ticks and wall-clock
 * time.
 */
package com.module.social;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.GameTest;
import com.teltaria.client.ChatHudMixin;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;

class SocialModulesTest extends GameTest {
    @Test
    void mentionAlertRecoloursAndPingsChatLinesWithYourName() {
        set(enable(ChatMentionAlertModule.class), "Color", "Green");
        List<?> played = game.client.method_1483().played;
        played.clear();
        class_2561 other = class_2561.method_43470("hello all");
        // A line without a mention comes back as the same object, untouched.
        assertSame(other, handler(new ChatHudMixin(), "astor$mentionAlert", other));
        // Neither a line sent by Steve nor a longer name that contains it counts as a mention, and
        // no sound plays for them.
        for (String line : new String[] {"<Steve> hi all", "Steven joined"}) {
            class_2561 notMention = class_2561.method_43470(line);
            assertSame(notMention, handler(new ChatHudMixin(), "astor$mentionAlert", notMention));
        }
        assertEquals(List.of(), played);
        // Case is ignored, so "STEVE" matches. The text is kept, its colour becomes the chosen
        // green and a sound plays.
        class_5250 mention = (class_5250) handler(new ChatHudMixin(), "astor$mentionAlert", class_2561.method_43470("hi STEVE"));
        assertEquals("hi STEVE", mention.getString());
        assertEquals(class_124.field_1060, mention.getFormatting());
        assertEquals(class_3417.field_14622.comp_349(), ((class_1109) played.get(0)).sound());
    }

    @Test
    void timedChatSendsMessagesAndCommandsInTurnEveryInterval() throws InterruptedException {
        TimedChatModule timedChat = module(TimedChatModule.class);
        set(timedChat, "Interval", 1);
        set(timedChat, "Message", "/spawn, hello");
        enable(TimedChatModule.class);
        run("tick");
        // Sleeps just past the one-second interval.
        Thread.sleep(1050);
        run("tick");
        // A second tick in the same interval sends nothing more, so only "spawn" has gone out.
        run("tick");
        assertEquals(List.of("spawn"), game.client.networkHandler.sentCommands);
        assertEquals(List.of(), game.client.networkHandler.sentChat);
        Thread.sleep(1050);
        run("tick");
        assertEquals(List.of("hello"), game.client.networkHandler.sentChat);
    }
}
