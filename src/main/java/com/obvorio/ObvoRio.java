/*
 * Mod entry point: on initialization it registers the networking payload types, then the
 * server-side receivers, and logs once. id builds identifiers in the mod's "linked_vanilla_chests"
 * namespace.
 */
package com.obvorio;

import com.obvorio.network.ObvoRioNetworking;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObvoRio implements ModInitializer {
	public static final String MOD_ID = "linked_vanilla_chests";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ObvoRioNetworking.registerPayloads();
		ObvoRioNetworking.registerServerReceivers();

		LOGGER.info("Linked Vanilla Chests initialized.");
	}

	public static Identifier id(@NonNull String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
