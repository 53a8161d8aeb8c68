/*
 * Builds a small cluster and checks the controls that appear when one of its blocks is opened: the
 * search box, both arrows, page dots and an obstructed-chest count. The cluster is a double chest
 * at x = 0 and 1, a single chest at x = 2 with stone on it, and a barrel at x = 3 touching that
 * chest. After a disconnect, a refresh must strip the controls from the open screen. Opening the
 * barrel later must bring working arrows back.
 */
package com.obvorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvorio.client.LinkedChestScreenControls;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.junit.jupiter.api.Test;

class OpenLinkedChestTest {
	@Test
	void openingAChestOrBarrelShowsTheClusterControlsUntilTheClientDisconnects() throws ReflectiveOperationException {
		TestWorld world = new TestWorld();
		BlockState chest = Blocks.CHEST.defaultBlockState();
		world.level.setBlock(TestWorld.pos(0), chest.setValue(ChestBlock.TYPE, ChestType.LEFT));
		world.level.setBlock(TestWorld.pos(1), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT));
		world.level.setBlock(TestWorld.pos(2), chest);
		// The stone on the chest at x = 2 makes it the one obstructed chest that is counted in the
		// text below.
		world.level.setBlock(TestWorld.pos(2).relative(Direction.UP), Blocks.STONE.defaultBlockState());
		world.level.setBlock(TestWorld.pos(3), Blocks.BARREL.defaultBlockState());

		// The right half is used here. The cluster screen must still open, because the double
		// chest counts as one entry.
		world.player.useBlock(TestWorld.pos(1));

		assertEquals("Search items", world.searchBox().getHint().getString());
		assertTrue(world.arrow("<").active && world.arrow(">").active);
		GuiGraphicsExtractor frame = world.client.drawFrame();
		assertEquals(4, frame.fills.size(), "two page dots, each a dot and its glow or shadow");
		// distinct() lets the same line be drawn several times in a frame and still count once.
		assertEquals(List.of("Obstructed Chests: 1"), frame.texts.stream().distinct().toList());

		world.client.disconnect();
		// The screen stays open across the disconnect, so it is this refresh that must clear its
		// widgets and its overlay text.
		LinkedChestScreenControls.refreshCurrentScreen(world.client);
		assertEquals(List.of(), world.client.screen.widgets);
		assertEquals(List.of(), world.client.drawFrame().texts);

		// The barrel at x = 3 shares a face with the chest at x = 2, so it belongs to the same
		// cluster and gets both arrows.
		world.player.useBlock(TestWorld.pos(3));
		assertEquals("Barrel", world.client.screen.getTitle().getString());
		assertTrue(world.arrow("<").active && world.arrow(">").active);
	}
}
