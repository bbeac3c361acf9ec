/*
 * Common-side entry point whose initializer does nothing.
 */
package com;

import net.fabricmc.api.ModInitializer;

public class AstorMain implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
