/*
 * Tests the arrows that move from the open chest to another chest in the same connected row. A
 * step opens the target on both sides, once, and puts the cursor back on the arrow. A target out
 * of reach is refused and disables that arrow until the other arrow is used. The controls vanish
 * when the target leaves the cluster or when no chest is within reach. A locked chest stays shut,
 * with a message only for non-spectators. A chest reached by an arrow closes farther away than one
 * opened by hand.
 */
package com.obvorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SwitchLinkedChestTest {
	@Test
	void nextArrowOpensTheNextOpenableChestBeyondReachAndPutsTheCursorBack() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		// Chests run from x = 0 to 20, but only 0 and 20 can open, so next from 0 must skip the 19
		// blocked chests between them.
		world.row(21, 0, 20);
		world.player.useBlock(TestWorld.pos(0));

		Button next = world.arrow(">");
		// These are the arrow's centre in window pixels: the GUI point is doubled because the GUI
		// scale is 2, and the arrow is taken as 20 by 20.
		double x = (next.getX() + 10) * 2;
		double y = (next.getY() + 10) * 2;
		world.click(next);

		assertTrue(world.opened(20));
		// One opener shows that the chest was opened once, not once for each side.
		assertEquals(1, world.chest(20).openers());
		// The chest must still be open with one opener after a tick, so the range check keeps a
		// linked chest about 20 blocks away.
		world.level.tick();
		assertTrue(world.opened(20));
		assertEquals(1, world.chest(20).openers());
		// Both the mouse handler's stored position and GLFW's own cursor must be back at the
		// arrow's centre.
		assertEquals(List.of(x, y), List.of(world.client.mouseHandler.xpos(), world.client.mouseHandler.ypos()));
		double[] glfwX = new double[1];
		double[] glfwY = new double[1];
		GLFW.glfwGetCursorPos(world.client.getWindow().handle(), glfwX, glfwY);
		assertEquals(List.of(x, y), List.of(glfwX[0], glfwY[0]));
	}

	@Test
	void anArrowToAChestOutOfRangeIsRefusedUntilTheOtherArrowIsPressed() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		// Only chests 0, 20 and 34 can open. From x = 0.5, chest 34 is out of reach and chest 20
		// is not, and the gold is only in chest 34.
		world.row(35, 0, 20, 34);
		world.chest(34).setItem(0, new ItemStack("Gold Ingot", 1));
		world.player.useBlock(TestWorld.pos(0));

		// The suggestion shows that chest 34 matched, yet it could not be opened, so chest 0 stays
		// open.
		world.client.type("gold");
		assertTrue(world.opened(0));
		assertEquals(" Ingot", world.searchBox().getSuggestion());
		world.searchBox().setValue("");
		// With the query cleared, previous from chest 0 targets chest 34, which is refused.
		world.click(world.arrow("<"));
		assertTrue(world.opened(0));
		// The refusal disables the arrow and swaps its tooltip for the out-of-range text.
		assertFalse(world.arrow("<").active);
		assertEquals("Chest Out of Range", world.arrow("<").getTooltip().message().getString());
		// A second click on the disabled arrow changes nothing.
		world.click(world.arrow("<"));
		assertTrue(world.opened(0));

		// Using the other arrow opens chest 20 and restores the previous arrow with its normal
		// tooltip.
		world.click(world.arrow(">"));
		assertTrue(world.opened(20));
		assertTrue(world.arrow("<").active);
		assertEquals("Previous linked chest", world.arrow("<").getTooltip().message().getString());
	}

	@Test
	void theControlsGoWhenTheTargetIsNoLongerLinkedOrEveryChestIsOutOfRange() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		world.row(21, 0, 20);
		world.player.useBlock(TestWorld.pos(0));
		// Replacing chest 10 with air splits the row, so chest 20 is no longer linked to chest 0.
		// The next arrow then opens nothing and the controls are removed.
		world.level.setBlock(TestWorld.pos(10), Blocks.AIR.defaultBlockState());
		world.click(world.arrow(">"));
		assertTrue(world.opened(0));
		assertEquals(List.of(), world.client.screen.widgets);

		world.level.setBlock(TestWorld.pos(10), Blocks.CHEST.defaultBlockState());
		world.player.useBlock(TestWorld.pos(0));
		// With the row whole again, x = -40 is 40.5 from chest 0 and 60.5 from chest 20, so every
		// openable chest is out of reach. No tick runs, so chest 0 stays open until the click.
		world.player.moveTo(-40, 64, 2.5);
		world.click(world.arrow(">"));
		assertEquals(List.of(), world.client.screen.widgets);
	}

	@Test
	void aLockedChestDoesNotOpenAndOnlyANonSpectatorIsTold() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		world.row(21, 0, 20);
		world.chest(20).locked = true;
		world.player.useBlock(TestWorld.pos(0));

		world.click(world.arrow(">"));
		assertTrue(world.opened(0));
		// The open chest stays 0, and exactly one locked message is sent.
		assertEquals(List.of("Chest is locked!"), world.player.messages.stream().map(message -> message.getString()).toList());

		world.player.spectator = true;
		world.click(world.arrow(">"));
		assertTrue(world.opened(0));
		// As a spectator, the refused click adds no second message.
		assertEquals(1, world.player.messages.size());
	}

	@Test
	void aLinkedChestClosesBeyondLinkedRangeAndAChestOpenedByHandAtVanillaRange() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		world.row(21, 0, 20);
		world.player.useBlock(TestWorld.pos(0));
		world.click(world.arrow(">"));
		// Chest 20 was reached by the arrow, so at x = -13.5 it is 34 blocks away and the tick
		// closes it on both sides.
		world.player.moveTo(-13.5, 64, 2.5);
		world.level.tick();
		assertNull(world.client.screen);
		assertNull(world.player.containerMenu);

		world.player.moveTo(0.5, 64, 2.5);
		world.player.useBlock(TestWorld.pos(0));
		world.player.moveTo(-19.5, 64, 2.5);
		world.level.tick();
		assertNull(world.client.screen);
		assertNull(world.player.containerMenu);
	}
}
