package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Fabric API's ServerPlayNetworking. The client is in the same JVM: a payload sent to
 * the player is encoded, decoded and handed to the client's receiver at once.
 */
public final class ServerPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	/**
	 * The player is ignored here: the one client's receivers decide, while Fabric API checks what
	 * that player's client announced.
	 */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return ClientPlayNetworking.hasReceiver(type);
	}

	/**
	 * The player is ignored; delivery goes to Minecraft.getInstance().
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload), Minecraft.getInstance());
	}

	public static boolean hasReceiver(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload, ServerPlayer player) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, () -> player);
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		ServerPlayer player();
	}
}
