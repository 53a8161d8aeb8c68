/*
 * Registers codecs for three server-to-client payloads and two client-to-server payloads, and
 * routes the two incoming request types to LinkedChestServer. The receivers refer to types that
 * registerPayloads registers. Each method is guarded by its own flag, so repeated calls do
 * nothing.
 */
package com.obvorio.network;

import com.obvorio.chest.LinkedChestServer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/** Registers Linked Vanilla Chests payload types and server receivers. */
public final class ObvoRioNetworking {
	/**
	 * Each flag is set on the first call of its matching method, and later calls return at once.
	 */
	private static boolean payloadsRegistered;
	private static boolean serverReceiversRegistered;

	private ObvoRioNetworking() {
	}

	public static void registerPayloads() {
		if (payloadsRegistered) {
			return;
		}
		// The flag is set before registering, so a second call returns even if the first one threw
		// partway through.
		payloadsRegistered = true;

		// These are the clientbound types: the page list, the search result and the switch
		// rejection.
		PayloadTypeRegistry.clientboundPlay().register(LinkedChestPagesPayload.TYPE, LinkedChestPagesPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(LinkedChestSearchPayload.TYPE, LinkedChestSearchPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(
			LinkedChestSwitchRejectedPayload.TYPE,
			LinkedChestSwitchRejectedPayload.CODEC
		);
		// These are the serverbound types: the search and switch requests that the receivers below
		// handle.
		PayloadTypeRegistry.serverboundPlay().register(SearchLinkedChestPayload.TYPE, SearchLinkedChestPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(SwitchLinkedChestPayload.TYPE, SwitchLinkedChestPayload.CODEC);
	}

	public static void registerServerReceivers() {
		if (serverReceiversRegistered) {
			return;
		}
		serverReceiversRegistered = true;

		// The player comes from the networking context rather than from the payload. It is passed
		// to switchTo along with the decoded target position.
		ServerPlayNetworking.registerGlobalReceiver(SwitchLinkedChestPayload.TYPE, (payload, context) ->
			LinkedChestServer.switchTo(context.player(), payload.target()));

		// The decoded query, already limited to 64 characters by the codec, goes to search along
		// with the sending player.
		ServerPlayNetworking.registerGlobalReceiver(SearchLinkedChestPayload.TYPE, (payload, context) ->
			LinkedChestServer.search(context.player(), payload.query()));
	}
}
