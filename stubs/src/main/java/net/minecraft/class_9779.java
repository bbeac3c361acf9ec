// Stand-in for Minecraft's RenderTickCounter, with the development name MinecraftCompat looks up.
package net.minecraft;

public class class_9779 {
    public float tickProgress = 1.0F;

    /**
     * Ignores ignoreFreeze, which the game's reads.
     */
    public float getTickProgress(boolean ignoreFreeze) {
        return tickProgress;
    }
}
