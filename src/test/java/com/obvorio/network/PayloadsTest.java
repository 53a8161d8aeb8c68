package com.obvorio.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PayloadsTest {
	@Test
	void positionListsAreCappedAt512AndQueriesPast64CharactersRefused() throws ReflectiveOperationException {
		// transfer throws for a type with no codec, so the client is started first to register
		// them.
		Minecraft.start();
		// 600 positions with x from -300 to 299 and z up to 599000, so far coordinates are tested
		// along with the cap.
		List<BlockPos> chests = IntStream.range(0, 600).mapToObj(x -> new BlockPos(x - 300, -64, x * 1000)).toList();

		LinkedChestPagesPayload pages = PayloadTypeRegistry.clientboundPlay().transfer(new LinkedChestPagesPayload(chests, 3, 4, 600, 88));
		// Only the list is cut; the four numbers come back unchanged.
		assertEquals(new LinkedChestPagesPayload(chests.subList(0, 512), 3, 4, 600, 88), pages);
		LinkedChestSearchPayload search = PayloadTypeRegistry.clientboundPlay().transfer(new LinkedChestSearchPayload("iron", "Iron Ingot", chests));
		assertEquals(chests.subList(0, 512), search.matchingChests());

		String longest = "q".repeat(64);
		assertEquals(longest, PayloadTypeRegistry.serverboundPlay().transfer(new SearchLinkedChestPayload(longest)).query());
		assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.serverboundPlay().transfer(new SearchLinkedChestPayload(longest + "q")));
		RegistryFriendlyByteBuf tooLong = new RegistryFriendlyByteBuf();
		// Writing with a limit of 65 puts the too-long string on the buffer, so the decoder's own
		// limit is what must fail.
		tooLong.writeUtf(longest + "q", 65);
		assertThrows(IllegalStateException.class, () -> SearchLinkedChestPayload.CODEC.decode(tooLong));
	}
}
