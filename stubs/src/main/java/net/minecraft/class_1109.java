// Stand-in for Minecraft's PositionedSoundInstance.
package net.minecraft;

import net.minecraft.client.sound.SoundInstance;

public class class_1109 implements SoundInstance {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    public class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static class_1109 master(class_3414 sound, float volume, float pitch) {
        return new class_1109(sound, volume, pitch);
    }

    public class_3414 sound() {
        return sound;
    }

    public float volume() {
        return volume;
    }

    public float pitch() {
        return pitch;
    }
}
