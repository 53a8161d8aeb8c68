package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

/** Stand-in for Minecraft's ContainerScreen: shows a chest menu; the inventory key closes it, and closing it closes the menu. */
public class ContainerScreen extends Screen {
	private final ChestMenu menu;

	public ContainerScreen(ChestMenu menu, Component title) {
		super(title);
		this.menu = menu;
	}

	public ChestMenu getMenu() {
		return menu;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (super.keyPressed(event)) {
			return true;
		}
		if (Minecraft.getInstance().options.keyInventory.matches(event)) {
			onClose();
			return true;
		}
		return false;
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().player.closeContainer();
	}
}
