package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Minecraft's Block: solid or not, with a default state; plain blocks have no menu. */
public class Block {
	private final boolean solid;
	private final BlockState defaultState;

	public Block(boolean solid, Map<Property<?>, Object> defaults) {
		this.solid = solid;
		this.defaultState = new BlockState(this, defaults);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean isSolid() {
		return solid;
	}

	/** A player uses the block with an empty hand. */
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		return null;
	}

	public BlockEntity newBlockEntity(Level level, BlockPos pos) {
		return null;
	}

	protected static InteractionResult openMenu(BlockState state, Level level, BlockPos pos, Player player) {
		MenuProvider menuProvider = state.getMenuProvider(level, pos);
		if (level instanceof ServerLevel && menuProvider != null) {
			// Only opens the menu; vanilla's chest and barrel also count a statistic and anger
			// nearby piglins.
			player.openMenu(menuProvider);
		}
		return InteractionResult.SUCCESS;
	}
}
