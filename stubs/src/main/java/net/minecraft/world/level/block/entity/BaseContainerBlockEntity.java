package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's BaseContainerBlockEntity, for chests and barrels alike: 27 slots, a
 * name, a lock the host can set, and the players counted as having it open (a chest's lid is open
 * while there is one): a player is counted within {@link Player#getContainerInteractionRange()}.
 */
public class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	private final SimpleContainer items = new SimpleContainer(27);
	private final Component name;
	public boolean locked;
	private int openers;

	public BaseContainerBlockEntity(Level level, BlockPos pos, Component name) {
		super(level, pos);
		this.name = name;
	}

	public boolean canOpen(Player player) {
		// A lock here stops everyone; vanilla lets spectators and key holders in, and tells the
		// others.
		return !locked;
	}

	@Override
	public Component getDisplayName() {
		return name;
	}

	public static void sendChestLockedNotifications(Vec3 pos, Player player, Component name) {
		player.displayClientMessage(Component.literal(name.getString() + " is locked!"));
	}

	@Override
	public int getContainerSize() {
		return items.getContainerSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.getItem(slot);
	}

	public void setItem(int slot, ItemStack stack) {
		items.setItem(slot, stack);
	}

	@Override
	public boolean stillValid(Player player) {
		return level.getBlockEntity(worldPosition) == this && player.isWithinBlockInteractionRange(worldPosition, 4.0);
	}

	@Override
	public void startOpen(Player player) {
		if (isInOpenerRange(player)) {
			openers++;
		}
	}

	public int openers() {
		return openers;
	}

	public void recheckOpeners(List<? extends Player> players) {
		openers = (int) players.stream()
			.filter(player -> player.containerMenu != null && holds(player.containerMenu.getContainer()) && isInOpenerRange(player))
			.count();
	}

	private boolean holds(Container container) {
		return container == this || container instanceof CompoundContainer compound && compound.contains(this);
	}

	private boolean isInOpenerRange(Player player) {
		return player.distanceToBlock(worldPosition) <= player.getContainerInteractionRange();
	}

	@Override
	public ChestMenu createMenu(Player player) {
		// Ignores the lock, where vanilla gives no menu unless canOpen passes.
		return new ChestMenu(player, this, 3);
	}
}
