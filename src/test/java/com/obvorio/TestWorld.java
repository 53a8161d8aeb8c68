package com.obvorio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.lwjgl.glfw.GLFW;

/** A new world that the stand-in client joins, its player at (0.5, 64, 2.5) beside a row of chests along z = 0. */
final class TestWorld {
	final Minecraft client = Minecraft.start();
	final ServerLevel level = new ServerLevel();
	final ServerPlayer player = new ServerPlayer(level);

	TestWorld() throws ReflectiveOperationException {
		client.setScreen(null);
		client.disconnect();
		client.player = player;
		player.moveTo(0.5, 64, 2.5);
	}

	static BlockPos pos(int x) {
		return new BlockPos(x, 64, 0);
	}

	/** Single chests at x = 0 to length - 1, each with stone on it but those at the given places. */
	List<BlockPos> row(int length, int... open) {
		List<BlockPos> chests = new ArrayList<>();
		for (int x = 0; x < length; x++) {
			level.setBlock(pos(x), Blocks.CHEST.defaultBlockState());
			level.setBlock(pos(x).relative(Direction.UP), Blocks.STONE.defaultBlockState());
			chests.add(pos(x));
		}
		for (int x : open) {
			level.setBlock(pos(x).relative(Direction.UP), Blocks.AIR.defaultBlockState());
		}
		return chests;
	}

	BaseContainerBlockEntity chest(int x) {
		return (BaseContainerBlockEntity) level.getBlockEntity(pos(x));
	}

	/** The client shows the menu of the chest at x, and the server has that menu open. */
	boolean opened(int x) {
		return client.screen instanceof ContainerScreen screen && screen.getMenu() == player.containerMenu
			&& screen.getMenu().getContainer() == chest(x);
	}

	EditBox searchBox() {
		return (EditBox) widget("Search items");
	}

	Button arrow(String label) {
		return (Button) widget(label);
	}

	private AbstractWidget widget(String message) {
		return client.screen.widgets.stream().filter(widget -> widget.getMessage().getString().equals(message)).findFirst().orElseThrow();
	}

	void click(AbstractWidget widget) {
		clickAt(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, GLFW.GLFW_MOUSE_BUTTON_LEFT);
	}

	/** Moves the cursor to a point of the GUI (at scale 2) and presses a button there. */
	void clickAt(double x, double y, int button) {
		client.mouseHandler.onMove(x * 2, y * 2);
		client.mouseHandler.onPress(button);
	}
}
