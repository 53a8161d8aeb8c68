package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's ServerLevel: the level with its players, ticked by the host. */
public class ServerLevel extends Level {
	public final List<ServerPlayer> players = new ArrayList<>();

	/** Closes each menu that is no longer valid for its player, then recounts each container's openers. */
	public void tick() {
		for (ServerPlayer player : List.copyOf(players)) {
			if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
				player.closeContainer();
			}
		}
		for (BlockEntity blockEntity : blockEntities()) {
			if (blockEntity instanceof BaseContainerBlockEntity container) {
				container.recheckOpeners(players);
			}
		}
	}
}
