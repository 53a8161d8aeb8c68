package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft's BlockState: a block with its property values. */
public final class BlockState {
	private final Block block;
	private final Map<Property<?>, Object> values;

	public BlockState(Block block, Map<Property<?>, Object> values) {
		this.block = block;
		this.values = Map.copyOf(values);
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block block) {
		return this.block == block;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(Property<T> property) {
		// An absent property gives null here; vanilla throws.
		return (T) values.get(property);
	}

	public <T> BlockState setValue(Property<T> property, T value) {
		Map<Property<?>, Object> changed = new HashMap<>(values);
		// Any property is accepted; vanilla rejects ones the block lacks.
		changed.put(property, value);
		return new BlockState(block, changed);
	}

	public MenuProvider getMenuProvider(Level level, BlockPos pos) {
		return block.getMenuProvider(this, level, pos);
	}
}
