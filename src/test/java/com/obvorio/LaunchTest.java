package com.obvorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvorio.mixin.client.MouseHandlerAccessor;
import com.obvorio.network.LinkedChestPagesPayload;
import com.obvorio.network.LinkedChestSearchPayload;
import com.obvorio.network.LinkedChestSwitchRejectedPayload;
import com.obvorio.network.SearchLinkedChestPayload;
import com.obvorio.network.SwitchLinkedChestPayload;

import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class LaunchTest {
	@Test
	void launchRunsTheEntrypointsOfFabricModJsonAndAppliesTheMixins() throws ReflectiveOperationException {
		// The payload registries and receiver maps are static, and the loader runs entrypoints
		// once per JVM, so these checks hold whichever test started the client first.
		Minecraft client = Minecraft.start();

		Set<?> clientbound = Set.of(LinkedChestPagesPayload.TYPE, LinkedChestSearchPayload.TYPE, LinkedChestSwitchRejectedPayload.TYPE);
		Set<?> serverbound = Set.of(SearchLinkedChestPayload.TYPE, SwitchLinkedChestPayload.TYPE);
		// Comparing whole sets fails on an extra type as well as on a missing one.
		assertEquals(clientbound, PayloadTypeRegistry.clientboundPlay().types());
		assertEquals(serverbound, PayloadTypeRegistry.serverboundPlay().types());
		// A type with a codec but no receiver would be decoded and then dropped, so each
		// registered type is also checked for a handler.
		assertTrue(PayloadTypeRegistry.clientboundPlay().types().stream().allMatch(ClientPlayNetworking::hasReceiver));
		assertTrue(PayloadTypeRegistry.serverboundPlay().types().stream().allMatch(ServerPlayNetworking::hasReceiver));

		// This cast throws ClassCastException unless the accessor mixin was applied to the mouse
		// handler's class.
		MouseHandlerAccessor mouse = (MouseHandlerAccessor) client.mouseHandler;
		mouse.obvorio$setXpos(12);
		mouse.obvorio$setYpos(34);
		// Reading back 12 and 34 shows that the setters write the same fields that xpos and ypos
		// read.
		assertEquals(12, client.mouseHandler.xpos());
		assertEquals(34, client.mouseHandler.ypos());
	}
}
