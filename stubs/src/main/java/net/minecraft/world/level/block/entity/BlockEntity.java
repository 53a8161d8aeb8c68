package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's BlockEntity: the data a block keeps at its position. */
public class BlockEntity {
	protected final Level level;
	protected final BlockPos worldPosition;

	public BlockEntity(Level level, BlockPos pos) {
		this.level = level;
		this.worldPosition = pos;
	}
}
