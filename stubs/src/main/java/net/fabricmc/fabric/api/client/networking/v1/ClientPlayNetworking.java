package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Fabric API's ClientPlayNetworking. The server is in the same JVM: a payload sent by
 * the client is encoded, decoded and handed to the server's receiver at once, for the client's player.
 */
public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	/**
	 * Here canSend reads the server's receivers directly, while Fabric API checks the channels the
	 * server announced.
	 */
	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return ServerPlayNetworking.hasReceiver(type);
	}

	public static void send(CustomPacketPayload payload) {
		ServerPlayNetworking.receive(PayloadTypeRegistry.serverboundPlay().transfer(payload), (ServerPlayer) Minecraft.getInstance().player);
	}

	public static boolean hasReceiver(CustomPacketPayload.Type<?> type) {
		return RECEIVERS.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload, Minecraft client) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, () -> client);
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/**
	 * Fabric API's Context also offers player() and responseSender(); this stub gives only
	 * client().
	 */
	public interface Context {
		Minecraft client();
	}
}
