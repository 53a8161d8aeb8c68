/*
 * Carries a search result from server to client as two length-limited strings followed by a capped
 * list of positions. read consumes the fields in exactly the order write produces them.
 */
package com.obvorio.network;

import com.obvorio.ObvoRio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Search result synced from the server: the query, one suggested match,
 * and the positions of the matching chests.
 */
public record LinkedChestSearchPayload(String query, String suggestion, List<BlockPos> matchingChests)
	implements CustomPacketPayload {
	/**
	 * This cap is the same 512 used by the pages payload and is applied on both write and read.
	 */
	private static final int MAX_CHESTS = 512;
	/**
	 * This is the same 64 that SearchLinkedChestPayload uses for incoming queries. writeUtf and
	 * readUtf both enforce these limits and reject a longer string rather than truncating it.
	 */
	private static final int MAX_QUERY_LENGTH = 64;
	private static final int MAX_SUGGESTION_LENGTH = 128;

	public static final CustomPacketPayload.Type<LinkedChestSearchPayload> TYPE =
		new CustomPacketPayload.Type<>(ObvoRio.id("linked_chest_search"));

	public static final StreamCodec<RegistryFriendlyByteBuf, LinkedChestSearchPayload> CODEC =
		StreamCodec.ofMember(LinkedChestSearchPayload::write, LinkedChestSearchPayload::read);

	private void write(RegistryFriendlyByteBuf buf) {
		buf.writeUtf(query, MAX_QUERY_LENGTH);
		buf.writeUtf(suggestion, MAX_SUGGESTION_LENGTH);
		// The capped count is written so that it agrees with the loop. For 700 matches, 512 is
		// written and only the first 512 positions follow.
		buf.writeVarInt(Math.min(matchingChests.size(), MAX_CHESTS));
		for (int i = 0; i < matchingChests.size() && i < MAX_CHESTS; i++) {
			buf.writeBlockPos(matchingChests.get(i));
		}
	}

	private static LinkedChestSearchPayload read(RegistryFriendlyByteBuf buf) {
		String query = buf.readUtf(MAX_QUERY_LENGTH);
		String suggestion = buf.readUtf(MAX_SUGGESTION_LENGTH);
		// A declared count above 512 is clamped before it sizes the list or bounds the loop.
		int size = Math.min(buf.readVarInt(), MAX_CHESTS);
		List<BlockPos> chests = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			chests.add(buf.readBlockPos());
		}
		return new LinkedChestSearchPayload(query, suggestion, List.copyOf(chests));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
