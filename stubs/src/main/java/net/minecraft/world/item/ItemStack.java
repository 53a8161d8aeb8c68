package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's ItemStack: an item's name, a count and an optional custom name. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack("Air", 0);
	private final String itemName;
	private final int count;
	private String customName;

	public ItemStack(String itemName, int count) {
		this.itemName = itemName;
		this.count = count;
	}

	public boolean isEmpty() {
		// Only the count decides here; vanilla also treats any air stack as empty.
		return count <= 0;
	}

	public Component getItemName() {
		return Component.literal(itemName);
	}

	public Component getHoverName() {
		return Component.literal(customName != null ? customName : itemName);
	}

	public ItemStack setCustomName(String customName) {
		this.customName = customName;
		return this;
	}
}
