// Stand-in for Minecraft's SoundInstance, under the development name MinecraftCompat looks up.
package net.minecraft.client.sound;

public interface SoundInstance {
}
