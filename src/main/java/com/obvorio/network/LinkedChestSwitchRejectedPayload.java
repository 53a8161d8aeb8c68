/*
 * Signals to the client that a requested storage switch was refused. It has no fields, so the
 * packet's type alone carries the message.
 */
package com.obvorio.network;

import com.obvorio.ObvoRio;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server-to-client notice that a linked storage switch was rejected.
 */
public record LinkedChestSwitchRejectedPayload() implements CustomPacketPayload {
	/**
	 * ObvoRioNetworking registers this payload for the clientbound play phase under this
	 * identifier.
	 */
	public static final CustomPacketPayload.Type<LinkedChestSwitchRejectedPayload> TYPE =
		new CustomPacketPayload.Type<>(ObvoRio.id("linked_chest_switch_rejected"));

	public static final StreamCodec<RegistryFriendlyByteBuf, LinkedChestSwitchRejectedPayload> CODEC =
		StreamCodec.ofMember(LinkedChestSwitchRejectedPayload::write, LinkedChestSwitchRejectedPayload::read);

	/**
	 * Nothing is written because the record has no components, so the encoded body is empty.
	 */
	private void write(RegistryFriendlyByteBuf buf) {
	}

	/**
	 * This reads nothing and builds a fresh instance, mirroring the empty write.
	 */
	private static LinkedChestSwitchRejectedPayload read(RegistryFriendlyByteBuf buf) {
		return new LinkedChestSwitchRejectedPayload();
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
