/*
 * Client-side Fabric entrypoint whose initialization hook performs no work.
 */
package com.galnora.client;

import net.fabricmc.api.ClientModInitializer;

public class QuickCommandShotcutsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
