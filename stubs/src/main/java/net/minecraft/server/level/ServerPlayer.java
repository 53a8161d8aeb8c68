package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for Minecraft's ServerPlayer. The stand-in is an integrated client with its server, so
 * opening or closing a menu opens or closes its screen on the client whose player this is.
 */
public class ServerPlayer extends Player {
	private final UUID uuid = UUID.randomUUID();
	private final ServerLevel level;
	private int containerCounter;

	public ServerPlayer(ServerLevel level) {
		this.level = level;
		level.players.add(this);
	}

	public UUID getUUID() {
		return uuid;
	}

	public ServerLevel level() {
		return level;
	}

	/** The host's part: a right click with an empty hand on the block at pos. */
	public InteractionResult useBlock(BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return state.getBlock().useWithoutItem(state, level, pos, this, new BlockHitResult(pos));
	}

	@Override
	public OptionalInt openMenu(MenuProvider menuProvider) {
		if (containerMenu != null) {
			closeContainer();
		}
		ChestMenu menu = menuProvider.createMenu(this);
		containerMenu = menu;
		Minecraft client = Minecraft.getInstance();
		if (client.player == this) {
			client.setScreen(new ContainerScreen(menu, menuProvider.getDisplayName()));
		}
		return OptionalInt.of(++containerCounter);
	}

	@Override
	public void closeContainer() {
		super.closeContainer();
		Minecraft client = Minecraft.getInstance();
		if (client.player == this && client.screen instanceof ContainerScreen) {
			client.setScreen(null);
		}
	}
}
