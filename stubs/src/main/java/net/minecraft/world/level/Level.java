package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's Level: block states and block entities by position, air elsewhere. The
 * host sets blocks and unloads chunks (16 by 16 columns); a position in an unloaded chunk is not loaded.
 */
public class Level {
	public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final Set<Long> unloadedChunks = new HashSet<>();

	public ResourceKey<Level> dimension() {
		return OVERWORLD;
	}

	public boolean isLoaded(BlockPos pos) {
		return !unloadedChunks.contains(chunkOf(pos));
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/** A new block replaces the block entity; a new state of the same block keeps it. */
	public void setBlock(BlockPos pos, BlockState state) {
		if (getBlockState(pos).getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			BlockEntity blockEntity = state.getBlock().newBlockEntity(this, pos);
			if (blockEntity != null) {
				blockEntities.put(pos, blockEntity);
			}
		}
		blocks.put(pos, state);
	}

	public void unloadChunkAt(BlockPos pos) {
		unloadedChunks.add(chunkOf(pos));
	}

	protected Collection<BlockEntity> blockEntities() {
		return List.copyOf(blockEntities.values());
	}

	private static long chunkOf(BlockPos pos) {
		return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL;
	}
}
