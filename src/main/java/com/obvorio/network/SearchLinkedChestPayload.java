/*
 * Sends the typed search text from client to server, where ObvoRioNetworking passes it to
 * LinkedChestServer.search along with the sending player.
 */
package com.obvorio.network;

import com.obvorio.ObvoRio;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client request for the server to search the linked chests for the typed query.
 */
public record SearchLinkedChestPayload(String query) implements CustomPacketPayload {
	/**
	 * write and read share this limit. writeUtf fails on a longer query and readUtf rejects one,
	 * so the client has to trim its input to 64 characters before sending.
	 */
	private static final int MAX_QUERY_LENGTH = 64;

	public static final CustomPacketPayload.Type<SearchLinkedChestPayload> TYPE =
		new CustomPacketPayload.Type<>(ObvoRio.id("search_linked_chests"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SearchLinkedChestPayload> CODEC =
		StreamCodec.ofMember(SearchLinkedChestPayload::write, SearchLinkedChestPayload::read);

	private void write(RegistryFriendlyByteBuf buf) {
		buf.writeUtf(query, MAX_QUERY_LENGTH);
	}

	private static SearchLinkedChestPayload read(RegistryFriendlyByteBuf buf) {
		// No validation beyond the length limit happens here, and an empty string decodes as an
		// empty query.
		return new SearchLinkedChestPayload(buf.readUtf(MAX_QUERY_LENGTH));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
