/*
 * Finds groups of touching vanilla chests and barrels by a breadth-first search over loaded
 * blocks, treating a double chest as one unit keyed by its lower-ordered half. representativeOf
 * maps any block to that unit key, and blockPositionsForChest expands a key back to its one or two
 * blocks. findConnectedChests combines the two: for each visited unit it looks at the six
 * neighbours of every block and queues their keys. The result is sorted by y, then z, then x, so a
 * cluster always yields the same order.
 */
package com.obvorio.chest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class ChestCluster {
	/**
	 * Caps the search. Once 512 units are visited the loop stops, and anything still pending is
	 * dropped.
	 */
	private static final int MAX_LINKED_CHESTS = 512;
	private static final Direction[] CONNECTING_DIRECTIONS = {
		Direction.NORTH,
		Direction.SOUTH,
		Direction.WEST,
		Direction.EAST,
		Direction.UP,
		Direction.DOWN
	};
	/**
	 * Orders by y, then z, then x. For example, (5,64,2) precedes (4,64,3): y ties, and z 2 is
	 * less than 3. This order picks the key half of a double chest and also sorts the results.
	 */
	private static final Comparator<BlockPos> POSITION_ORDER = Comparator
		.comparingInt(BlockPos::getY)
		.thenComparingInt(BlockPos::getZ)
		.thenComparingInt(BlockPos::getX);

	private ChestCluster() {
	}

	public static List<BlockPos> findConnectedChests(Level level, BlockPos startPos) {
		BlockPos start = representativeOf(level, startPos);
		if (start == null) {
			return List.of();
		}

		Set<BlockPos> visited = new LinkedHashSet<>();
		ArrayDeque<BlockPos> pending = new ArrayDeque<>();
		pending.add(start);

		while (!pending.isEmpty() && visited.size() < MAX_LINKED_CHESTS) {
			BlockPos current = pending.removeFirst();
			// The contains check only covers visited units, so a unit can be queued several times
			// before it is visited; this add skips the repeats.
			if (!visited.add(current)) {
				continue;
			}

			for (BlockPos chestBlockPos : blockPositionsForChest(level, current)) {
				for (Direction direction : CONNECTING_DIRECTIONS) {
					BlockPos connected = representativeOf(level, chestBlockPos.relative(direction));
					if (connected != null && !visited.contains(connected)) {
						pending.add(connected);
					}
				}
			}
		}

		List<BlockPos> sorted = new ArrayList<>(visited);
		sorted.sort(POSITION_ORDER);
		return List.copyOf(sorted);
	}

	public static BlockPos representativeOf(Level level, BlockPos pos) {
		if (!level.isLoaded(pos)) {
			return null;
		}

		BlockState state = level.getBlockState(pos);
		if (isVanillaBarrel(state)) {
			return pos.immutable();
		}
		if (!isVanillaChest(state)) {
			return null;
		}

		ChestType type = state.getValue(ChestBlock.TYPE);
		if (type == ChestType.SINGLE) {
			return pos.immutable();
		}

		BlockPos otherHalf = ChestBlock.getConnectedBlockPos(pos, state);
		// Both halves pick the smaller position under POSITION_ORDER, so either half of a double
		// chest maps to the same key.
		return POSITION_ORDER.compare(pos, otherHalf) <= 0 ? pos.immutable() : otherHalf.immutable();
	}

	public static List<BlockPos> blockPositionsForChest(Level level, BlockPos representative) {
		if (!level.isLoaded(representative)) {
			return List.of();
		}

		BlockState state = level.getBlockState(representative);
		if (isVanillaBarrel(state)) {
			return List.of(representative.immutable());
		}
		if (!isVanillaChest(state)) {
			return List.of();
		}

		if (state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
			return List.of(representative.immutable());
		}

		BlockPos otherHalf = ChestBlock.getConnectedBlockPos(representative, state);
		// If the partner half is unloaded or no longer a chest, only the key block is returned.
		if (level.isLoaded(otherHalf) && isVanillaChest(level.getBlockState(otherHalf))) {
			return List.of(representative.immutable(), otherHalf.immutable());
		}

		return List.of(representative.immutable());
	}

	public static boolean isVanillaChest(BlockState state) {
		return state.is(Blocks.CHEST);
	}

	public static boolean isVanillaBarrel(BlockState state) {
		return state.is(Blocks.BARREL);
	}

	public static boolean isLinkableStorage(BlockState state) {
		return isVanillaChest(state) || isVanillaBarrel(state);
	}
}
