package net.minecraft.world.level.block;

import java.util.Map;

/** Stand-in for Minecraft's Blocks: air, a solid block, the chest and the barrel. */
public final class Blocks {
	public static final Block AIR = new Block(false, Map.of());
	public static final Block STONE = new Block(true, Map.of());
	public static final Block CHEST = new ChestBlock();
	public static final Block BARREL = new BarrelBlock();

	private Blocks() {
	}
}
