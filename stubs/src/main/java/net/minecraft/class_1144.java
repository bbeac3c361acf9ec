// Stand-in for Minecraft's SoundManager: keeps the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.sound.SoundInstance;

public class class_1144 {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }
}
