package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;

/**
 * Stand-in for Minecraft's Player: a position whose eyes are 1.62 above the feet, vanilla's block
 * interaction range of 4.5, a game mode, 36 inventory slots and the messages shown to it.
 */
public class Player {
	private static final double BLOCK_INTERACTION_RANGE = 4.5;
	public ChestMenu containerMenu;
	public boolean creative;
	public boolean spectator;
	public final List<Component> messages = new ArrayList<>();
	private final SimpleContainer inventory = new SimpleContainer(36);
	private double x;
	private double y;
	private double z;

	public void moveTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** From the eyes to the nearest point of the block. */
	public double distanceToBlock(BlockPos pos) {
		// Vanilla lowers the eyes while crouching.
		double eyeY = y + 1.62;
		double dx = Math.max(0, Math.max(pos.getX() - x, x - pos.getX() - 1));
		double dy = Math.max(0, Math.max(pos.getY() - eyeY, eyeY - pos.getY() - 1));
		double dz = Math.max(0, Math.max(pos.getZ() - z, z - pos.getZ() - 1));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public double blockInteractionRange() {
		// Fixed here; vanilla reads this from an attribute that can change it.
		return BLOCK_INTERACTION_RANGE;
	}

	public boolean isWithinBlockInteractionRange(BlockPos pos, double additionalRange) {
		return distanceToBlock(pos) < blockInteractionRange() + additionalRange;
	}

	public double getContainerInteractionRange() {
		return BLOCK_INTERACTION_RANGE;
	}

	public boolean isSpectator() {
		return spectator;
	}

	public boolean isCreative() {
		return creative;
	}

	public SimpleContainer getInventory() {
		return inventory;
	}

	public OptionalInt openMenu(MenuProvider menuProvider) {
		return OptionalInt.empty();
	}

	public void closeContainer() {
		// Leaves no menu, where vanilla falls back to the player's own inventory menu.
		containerMenu = null;
	}

	public void displayClientMessage(Component message) {
		messages.add(message);
	}
}
