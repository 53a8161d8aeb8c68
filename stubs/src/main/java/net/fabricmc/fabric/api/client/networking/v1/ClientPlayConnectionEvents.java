package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/** Stand-in for Fabric API's ClientPlayConnectionEvents: DISCONNECT fires when the client leaves its server. */
public final class ClientPlayConnectionEvents {
	public static final Event<Disconnect> DISCONNECT = new Event<>();

	private ClientPlayConnectionEvents() {
	}

	public interface Disconnect {
		void onPlayDisconnect(Object handler, Minecraft client);
	}
}
