/*
 * Client entry point: it registers the payload types and the screen hooks, then wires each of the
 * three server messages to a state update followed by a rebuild of the open screen's controls.
 */
package com.obvorio.client;

import com.obvorio.network.LinkedChestPagesPayload;
import com.obvorio.network.LinkedChestSearchPayload;
import com.obvorio.network.LinkedChestSwitchRejectedPayload;
import com.obvorio.network.ObvoRioNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class ObvoRioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ObvoRioNetworking.registerPayloads();
        LinkedChestScreenControls.register();
        ClientPlayNetworking.registerGlobalReceiver(LinkedChestPagesPayload.TYPE, (payload, context) -> {
            LinkedChestClientState.update(payload);
            LinkedChestScreenControls.refreshCurrentScreen(context.client());
        });
        ClientPlayNetworking.registerGlobalReceiver(LinkedChestSearchPayload.TYPE, (payload, context) -> {
            LinkedChestClientState.updateSearch(payload);
            LinkedChestScreenControls.refreshCurrentScreen(context.client());
        });
        ClientPlayNetworking.registerGlobalReceiver(LinkedChestSwitchRejectedPayload.TYPE, (payload, context) -> {
            LinkedChestClientState.showSwitchRejected();
            LinkedChestScreenControls.refreshCurrentScreen(context.client());
        });
        // Clearing on disconnect keeps linked-chest data from one session out of the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> LinkedChestClientState.clear());
    }
}
