package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's ChestMenu: the container's rows of slots, then the player's 27
 * inventory slots and 9 hotbar slots below them, as the chest screen lays them out.
 */
public class ChestMenu {
	private final Container container;
	private final int containerRows;
	public final List<Slot> slots = new ArrayList<>();

	public ChestMenu(Player player, Container container, int rows) {
		this.container = container;
		this.containerRows = rows;
		container.startOpen(player);
		for (int i = 0; i < rows * 9; i++) {
			slots.add(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
		}
		int inventoryY = 103 + (rows - 4) * 18;
		for (int i = 0; i < 27; i++) {
			slots.add(new Slot(player.getInventory(), 9 + i, 8 + i % 9 * 18, inventoryY + i / 9 * 18));
		}
		for (int i = 0; i < 9; i++) {
			slots.add(new Slot(player.getInventory(), i, 8 + i * 18, inventoryY + 58));
		}
	}

	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	public Container getContainer() {
		return container;
	}

	public int getRowCount() {
		return containerRows;
	}
}
