package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Stand-in for the game's main, doing the host's part only: it launches the game with the mods on
 * the class path, builds a double chest, a chest with a block on it and a barrel in a row, has the
 * player open the double chest, and prints what the screen then shows.
 */
public final class Main {
	public static void main(String[] args) throws ReflectiveOperationException {
		Minecraft client = Minecraft.start();
		ServerLevel level = new ServerLevel();
		ServerPlayer player = new ServerPlayer(level);
		client.player = player;
		player.moveTo(1.5, 64, 3.5);
		BlockState chest = Blocks.CHEST.defaultBlockState();
		level.setBlock(new BlockPos(0, 64, 0), chest.setValue(ChestBlock.TYPE, ChestType.LEFT));
		level.setBlock(new BlockPos(1, 64, 0), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT));
		level.setBlock(new BlockPos(2, 64, 0), chest);
		level.setBlock(new BlockPos(2, 65, 0), Blocks.STONE.defaultBlockState());
		level.setBlock(new BlockPos(3, 64, 0), Blocks.BARREL.defaultBlockState());
		player.useBlock(new BlockPos(0, 64, 0));

		System.out.println("Screen: " + client.screen.getTitle().getString());
		for (AbstractWidget widget : client.screen.widgets) {
			if (widget instanceof EditBox box) {
				System.out.println("  search box, hint \"" + box.getHint().getString() + "\", text \"" + box.getValue() + "\"");
			} else if (widget instanceof Button button) {
				System.out.println("  button \"" + button.getMessage().getString() + "\" (" + (button.active ? "active" : "disabled")
					+ "), tooltip \"" + button.getTooltip().message().getString() + "\"");
			}
		}
		GuiGraphicsExtractor frame = client.drawFrame();
		System.out.println("  a frame drew " + frame.fills.size() + " fills (page dots) and the texts " + frame.texts.stream().distinct().toList());
	}
}
