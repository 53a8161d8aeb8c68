package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's BlockHitResult: the block a player's click hit. */
public record BlockHitResult(BlockPos blockPos) {
}
