package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for Minecraft's ChestBlock: a single chest or one half of a double chest. Its left half
 * joins the block clockwise of its facing, its right half the one counter-clockwise. A chest is
 * blocked while a solid block stands on it, and a double chest while one stands on either half.
 */
public class ChestBlock extends Block {
	public static final Property<ChestType> TYPE = new Property<>("type");
	public static final Property<Direction> FACING = new Property<>("facing");

	public ChestBlock() {
		super(false, Map.of(TYPE, ChestType.SINGLE, FACING, Direction.NORTH));
	}

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return openMenu(state, level, pos, player);
	}

	@Override
	public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		Container container = getContainer(this, state, level, pos, false);
		if (container == null) {
			return null;
		}
		return new MenuProvider() {
			@Override
			public ChestMenu createMenu(Player player) {
				return new ChestMenu(player, container, container.getContainerSize() / 9);
			}

			@Override
			public Component getDisplayName() {
				return Component.literal(container.getContainerSize() > 27 ? "Large Chest" : "Chest");
			}
		};
	}

	@Override
	public BlockEntity newBlockEntity(Level level, BlockPos pos) {
		return new BaseContainerBlockEntity(level, pos, Component.literal("Chest"));
	}

	public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
		Direction facing = state.getValue(FACING);
		return pos.relative(state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise());
	}

	/** The chest's container, or both halves' for a double chest; null when blocked, unless told to ignore that. */
	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		BlockPos otherPos = state.getValue(TYPE) == ChestType.SINGLE ? pos : getConnectedBlockPos(pos, state);
		BlockState other = level.getBlockState(otherPos);
		boolean paired = other.is(block) && other.getValue(TYPE) != ChestType.SINGLE && getConnectedBlockPos(otherPos, other).equals(pos);
		if (!(level.getBlockEntity(pos) instanceof Container own)
			|| !ignoreBlocked && (isBlocked(level, pos) || paired && isBlocked(level, otherPos))) {
			return null;
		}
		if (!paired || !(level.getBlockEntity(otherPos) instanceof Container second)) {
			return own;
		}
		return state.getValue(TYPE) == ChestType.RIGHT ? new CompoundContainer(own, second) : new CompoundContainer(second, own);
	}

	private static boolean isBlocked(Level level, BlockPos pos) {
		return level.getBlockState(pos.relative(Direction.UP)).getBlock().isSolid();
	}
}
