/*
 * Asks the server to switch to the linked storage at target. The receiver in ObvoRioNetworking
 * passes that position and the sending player to LinkedChestServer.switchTo.
 */
package com.obvorio.network;

import com.obvorio.ObvoRio;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client request for the server to switch to the linked storage at the target position.
 */
public record SwitchLinkedChestPayload(BlockPos target) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<SwitchLinkedChestPayload> TYPE =
		new CustomPacketPayload.Type<>(ObvoRio.id("switch_linked_chest"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SwitchLinkedChestPayload> CODEC =
		StreamCodec.ofMember(SwitchLinkedChestPayload::write, SwitchLinkedChestPayload::read);

	private void write(RegistryFriendlyByteBuf buf) {
		// writeBlockPos packs the coordinates into a single long, so only positions inside the
		// block position range survive the trip.
		buf.writeBlockPos(target);
	}

	private static SwitchLinkedChestPayload read(RegistryFriendlyByteBuf buf) {
		// The position is decoded exactly as sent, and no range or distance check happens during
		// decoding.
		return new SwitchLinkedChestPayload(buf.readBlockPos());
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
