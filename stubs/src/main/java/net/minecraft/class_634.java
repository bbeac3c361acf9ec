// Stand-in for Minecraft's ClientPlayNetworkHandler: keeps chat and commands sent, and the player list.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    public final List<String> sentChat = new ArrayList<>();
    public final List<String> sentCommands = new ArrayList<>();
    public final Map<UUID, class_640> playerList = new HashMap<>();

    /**
     * Messages and commands are only recorded here, not sent to a server.
     */
    public void method_45729(String message) {
        sentChat.add(message);
    }

    public void method_45730(String command) {
        sentCommands.add(command);
    }

    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}
