/*
 * Tests ChestCluster's walk over a level. Blocks join a cluster only through shared faces, and a
 * barrel joins like a chest. A double chest is listed once, under the half that sorts first. A
 * position with no container has no representative, and the walk stops at an unloaded chunk.
 */
package com.obvorio.chest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.junit.jupiter.api.Test;

class ChestClusterTest {
	private final ServerLevel level = new ServerLevel();

	@Test
	void onlyFacesLinkAndADoubleChestIsOneEntryKeyedByItsFirstHalf() {
		// Facing south, the left half joins the block to its west: the right half sorts first.
		BlockState chest = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH);
		level.setBlock(new BlockPos(1, 64, 0), chest.setValue(ChestBlock.TYPE, ChestType.LEFT));
		level.setBlock(new BlockPos(0, 64, 0), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT));
		// This chest touches the north face of the left half, so it joins the cluster.
		level.setBlock(new BlockPos(1, 64, -1), chest);
		// This barrel sits on top of the right half.
		level.setBlock(new BlockPos(0, 65, 0), Blocks.BARREL.defaultBlockState());
		// This chest is one step east and one step south of the left half, so it touches only an
		// edge and stays out.
		level.setBlock(new BlockPos(2, 64, 1), chest);
		// This barrel is one up and one east of the left half, again only an edge, so it stays out
		// too.
		level.setBlock(new BlockPos(2, 65, 0), Blocks.BARREL.defaultBlockState());

		// The list is in y, then z, then x order, with the double chest present only as (0, 64,
		// 0).
		List<BlockPos> cluster = List.of(new BlockPos(1, 64, -1), new BlockPos(0, 64, 0), new BlockPos(0, 65, 0));
		assertEquals(cluster, ChestCluster.findConnectedChests(level, new BlockPos(1, 64, 0)));
		// Starting from the barrel gives the same list as starting from the left half.
		assertEquals(cluster, ChestCluster.findConnectedChests(level, new BlockPos(0, 65, 0)));
		// The left half maps to the right half, the half that sorts first.
		assertEquals(new BlockPos(0, 64, 0), ChestCluster.representativeOf(level, new BlockPos(1, 64, 0)));
		// Both halves are returned, the representative first.
		assertEquals(List.of(new BlockPos(0, 64, 0), new BlockPos(1, 64, 0)), ChestCluster.blockPositionsForChest(level, new BlockPos(0, 64, 0)));
		// No block stands at (5, 64, 0), so there is no representative.
		assertEquals(null, ChestCluster.representativeOf(level, new BlockPos(5, 64, 0)));
	}

	@Test
	void anUnloadedChunkStopsTheWalk() {
		for (int x = 0; x < 40; x++) {
			level.setBlock(new BlockPos(x, 64, 0), Blocks.CHEST.defaultBlockState());
		}
		// Minecraft chunks are 16 wide, so this unloads x = 16 to 31 and leaves chests on both
		// sides of the gap.
		level.unloadChunkAt(new BlockPos(16, 64, 0));

		// From x = 3 the walk covers x = 0 to 15, which is 16 chests, and never crosses the gap to
		// x = 32 to 39.
		assertEquals(16, ChestCluster.findConnectedChests(level, new BlockPos(3, 64, 0)).size());
		// A start inside the unloaded chunk gives an empty list.
		assertEquals(List.of(), ChestCluster.findConnectedChests(level, new BlockPos(20, 64, 0)));
	}
}
