/*
 * Client entry point whose initializer registers nothing and does no work.
 */
package com.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class astorclientClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
