// Stand-in for Mojang authlib's ProfileResult (a mixin handler's return type).
package com.mojang.authlib.yggdrasil;

/**
 * No components, unlike authlib's record.
 */
public record ProfileResult() {
}
