/*
 * Carries the linked storage page list from server to client: the positions first, then four
 * integers in a fixed order that read mirrors. Both sides cap the list at MAX_CHESTS, so an
 * oversized list is cut on send and a larger declared count is clamped on receive.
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
 * Server-synced list of linked storage positions together with the active page
 * indices and chest counts.
 */
public record LinkedChestPagesPayload(
	List<BlockPos> chests,
	int activeIndex,
	int activeClusterIndex,
	int totalChests,
	int obstructedChests
) implements CustomPacketPayload {
	/**
	 * This upper bound on positions per packet is applied by write and read alike.
	 */
	private static final int MAX_CHESTS = 512;

	public static final CustomPacketPayload.Type<LinkedChestPagesPayload> TYPE =
		new CustomPacketPayload.Type<>(ObvoRio.id("linked_chest_pages"));

	public static final StreamCodec<RegistryFriendlyByteBuf, LinkedChestPagesPayload> CODEC =
		StreamCodec.ofMember(LinkedChestPagesPayload::write, LinkedChestPagesPayload::read);

	private void write(RegistryFriendlyByteBuf buf) {
		// The count written is the capped size, so it matches the loop below. With 600 positions,
		// 512 is written and positions 512 onward are dropped.
		buf.writeVarInt(Math.min(chests.size(), MAX_CHESTS));
		for (int i = 0; i < chests.size() && i < MAX_CHESTS; i++) {
			buf.writeBlockPos(chests.get(i));
		}
		buf.writeVarInt(activeIndex);
		buf.writeVarInt(activeClusterIndex);
		buf.writeVarInt(totalChests);
		buf.writeVarInt(obstructedChests);
	}

	private static LinkedChestPagesPayload read(RegistryFriendlyByteBuf buf) {
		// Clamping the declared count keeps a huge value from presizing the list or driving the
		// loop. The integer fields are read right after the positions, so their order must match
		// write.
		int size = Math.min(buf.readVarInt(), MAX_CHESTS);
		List<BlockPos> chests = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			chests.add(buf.readBlockPos());
		}

		// Arguments evaluate left to right, so the four varints fill activeIndex,
		// activeClusterIndex, totalChests and obstructedChests in the order write emitted them.
		// List.copyOf makes the received list unmodifiable.
		return new LinkedChestPagesPayload(List.copyOf(chests), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
