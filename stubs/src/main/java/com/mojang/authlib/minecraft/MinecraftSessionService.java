// Stand-in for Mojang authlib's MinecraftSessionService (a mixin handler parameter; nothing of it is called).
package com.mojang.authlib.minecraft;

/**
 * No methods, unlike authlib's interface.
 */
public interface MinecraftSessionService {
}
