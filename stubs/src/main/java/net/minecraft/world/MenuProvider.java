package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

/** Stand-in for Minecraft's MenuProvider: what a block offers to open, with its title. */
public interface MenuProvider {
	ChestMenu createMenu(Player player);

	Component getDisplayName();
}
