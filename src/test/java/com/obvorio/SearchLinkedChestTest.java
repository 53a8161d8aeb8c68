/*
 * Tests the search box of the linked-chest screen on a row of 31 chests, four of them openable and
 * stocked. Typing a query opens a chest that holds a match, and Tab accepts the shown completion.
 * The arrows then step only among matching chests and stop at one out of reach. A middle click
 * searches the hovered item outside creative, and the inventory key types or closes depending on
 * focus. A prefix match beats a substring, custom names are searched, and a stale reply is
 * ignored.
 */
package com.obvorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvorio.network.LinkedChestSearchPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Openable chests at x = 0, 10, 20 and 30 of a row running away from the player; a 3-row screen's image starts at (125, 36). */
class SearchLinkedChestTest {
	/**
	 * Chest 20 holds Iron Ingot in slots 3 and 7 with Iron Nugget in slot 4 between them, and
	 * chest 30 holds one more ingot and a diamond named Treasure. The Oak Log in inventory slot 9
	 * is what the middle-click test hovers.
	 */
	private static TestWorld searchWorld() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		// Places chests at x = 0 to 30 with stone on all but 0, 10, 20 and 30, so only those four
		// can open.
		world.row(31, 0, 10, 20, 30);
		world.chest(0).setItem(0, new ItemStack("Dark Oak Log", 1));
		world.chest(10).setItem(0, new ItemStack("Oak Log", 1));
		world.chest(20).setItem(3, new ItemStack("Iron Ingot", 5));
		world.chest(20).setItem(4, new ItemStack("Iron Nugget", 5));
		world.chest(20).setItem(7, new ItemStack("Iron Ingot", 2));
		world.chest(30).setItem(0, new ItemStack("Iron Ingot", 1));
		world.chest(30).setItem(2, new ItemStack("Diamond", 1).setCustomName("Treasure"));
		world.player.getInventory().setItem(9, new ItemStack("Oak Log", 4));
		// Every test starts with chest 0 open, so its controls are on screen before any typing.
		world.player.useBlock(TestWorld.pos(0));
		return world;
	}

	@Test
	void typingOpensTheNearerMatchTabAcceptsItAndTheArrowsMoveAmongMatches() throws ReflectiveOperationException {
		TestWorld world = searchWorld();
		// From chest 0 the first chest holding an iron item is 20. Iron Ingot sits in an earlier
		// slot than Iron Nugget, so the suggestion completes to " Ingot".
		world.client.type("iron");
		assertTrue(world.opened(20));
		assertTrue(world.searchBox().isFocused());
		assertEquals(" Ingot", world.searchBox().getSuggestion());

		// Tab with no modifier keys accepts the suggestion, so the query becomes the full item
		// name.
		world.client.pressKey(GLFW.GLFW_KEY_TAB, 0);
		assertEquals("Iron Ingot", world.searchBox().getValue());
		List<String> highlighted = world.client.drawFrame().outlines.stream().map(outline -> outline[0] + "," + outline[1]).toList();
		// In the chest image, slot 3 starts at 125 + 8 + 3 × 18 = 187 and 36 + 18 = 54. Each
		// outline starts one pixel up and left of its slot, which gives 186,53; slot 7 gives
		// 258,53. The nugget in slot 4 is left out because the query is now the full name.
		assertEquals(List.of("186,53", "258,53"), highlighted, "slots 3 and 7");

		// Iron Ingot is in chests 20 and 30, so next goes from 20 to 30 and then back to 20.
		world.click(world.arrow(">"));
		assertTrue(world.opened(30));
		world.click(world.arrow(">"));
		assertTrue(world.opened(20));
		// With the query cleared, the arrows step among all openable chests again, so previous
		// from 20 opens 10.
		world.searchBox().setValue("");
		world.click(world.arrow("<"));
		assertTrue(world.opened(10));

		// At x = 60.5 the player is 40 blocks from chest 20 but 30 from chest 30. As the asserts
		// show, chest 20 is then out of reach while chest 30 is not.
		world.player.moveTo(60.5, 64, 2.5);
		world.client.type("iron");
		assertTrue(world.opened(10), "the first match is out of range");
		world.click(world.arrow(">"));
		// The refused step to chest 20 disables the next arrow instead of skipping past that
		// chest.
		assertFalse(world.arrow(">").active, "the next arrow went to the first match");
		world.click(world.arrow("<"));
		// Previous from chest 10 reaches chest 30, the match still within reach.
		assertTrue(world.opened(30));
	}

	@Test
	void aMiddleClickSearchesTheHoveredItemOutsideCreative() throws ReflectiveOperationException {
		TestWorld world = searchWorld();
		// The point (141, 129) is the centre of inventory slot 9. Its x is the image's left 125,
		// plus the slot offset 8, plus half of 16. Its y is the top 36, plus the inventory's
		// offset 85, plus 8.
		world.clickAt(125 + 8 + 8, 36 + 85 + 8, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
		// The hovered name opens chest 10 and goes into the box as its hint, so the typed value
		// stays empty.
		assertTrue(world.opened(10));
		assertEquals("Oak Log", world.searchBox().getHint().getString());
		assertEquals("", world.searchBox().getValue());

		// In creative the same click must start no search: chest 0 stays open and the hint stays
		// the default one.
		world.player.creative = true;
		// Reopens chest 0, because the first click had moved the screen to chest 10.
		world.player.useBlock(TestWorld.pos(0));
		world.clickAt(125 + 8 + 8, 36 + 85 + 8, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
		assertTrue(world.opened(0));
		assertEquals("Search items", world.searchBox().getHint().getString());
	}

	@Test
	void theInventoryKeyTypesIntoTheFocusedBoxAndOtherwiseCloses() throws ReflectiveOperationException {
		TestWorld world = searchWorld();
		// E is the default inventory key. With the box focused, both letters of "xe" go into the
		// query, and nothing matches it, so chest 0 stays open.
		world.client.type("xe");
		assertEquals("xe", world.searchBox().getValue());
		assertTrue(world.opened(0));

		// A click at (5, 5) lands outside the chest image and the widgets. It takes focus from the
		// box but leaves its text highlighted.
		world.clickAt(5, 5, GLFW.GLFW_MOUSE_BUTTON_LEFT);
		assertFalse(world.searchBox().isFocused());
		assertEquals("xe", world.searchBox().getHighlighted());
		// With the box unfocused, E acts as the inventory key and closes the menu on both the
		// client and the server.
		world.client.type("e");
		assertNull(world.client.screen);
		assertNull(world.player.containerMenu);
	}

	@Test
	void aPrefixBeatsASubstringACustomNameIsFoundAndALateReplyIsIgnored() throws ReflectiveOperationException {
		TestWorld world = searchWorld();
		// "oak l" is a prefix of Oak Log in chest 10 but only a substring of Dark Oak Log in chest
		// 0. The prefix match wins, so the screen leaves the open chest 0, and the suggestion
		// completes with "og".
		world.client.type("oak l");
		assertTrue(world.opened(10));
		assertEquals("oak l", world.searchBox().getValue());
		assertEquals("og", world.searchBox().getSuggestion());

		// "treas" matches the custom name Treasure of the diamond in chest 30, not an item name.
		world.searchBox().setValue("treas");
		assertTrue(world.opened(30));
		assertEquals("ure", world.searchBox().getSuggestion());
		ServerPlayNetworking.send(world.player, new LinkedChestSearchPayload("oak", "Oak Log", List.of(TestWorld.pos(10))));
		assertEquals("ure", world.searchBox().getSuggestion());

		// "ingot" is only a substring of Iron Ingot, so no completion is shown and Tab leaves the
		// text as typed.
		world.searchBox().setValue("ingot");
		world.client.pressKey(GLFW.GLFW_KEY_TAB, 0);
		assertEquals("ingot", world.searchBox().getValue(), "Tab takes no suggestion that is not shown");
	}
}
