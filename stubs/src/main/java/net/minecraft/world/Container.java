package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Container: slots of item stacks that a menu shows. */
public interface Container {
	int getContainerSize();

	ItemStack getItem(int slot);

	default boolean stillValid(Player player) {
		return true;
	}

	default void startOpen(Player player) {
	}
}
