/*
 * Slot 30 of two 27-slot halves reads slot 3 of the second, and validity and opening go to both
 * halves.
 */
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's CompoundContainer: the two halves of a double chest, the first one's slots first. */
public class CompoundContainer implements Container {
	private final Container first;
	private final Container second;

	public CompoundContainer(Container first, Container second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public int getContainerSize() {
		return first.getContainerSize() + second.getContainerSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < first.getContainerSize() ? first.getItem(slot) : second.getItem(slot - first.getContainerSize());
	}

	public boolean contains(Container container) {
		return first == container || second == container;
	}

	@Override
	public boolean stillValid(Player player) {
		return first.stillValid(player) && second.stillValid(player);
	}

	@Override
	public void startOpen(Player player) {
		first.startOpen(player);
		second.startOpen(player);
	}
}
