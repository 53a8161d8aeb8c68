package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a box on a screen that takes clicks while active, and focus. */
public abstract class AbstractWidget {
	public boolean active = true;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final Component message;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component getMessage() {
		return message;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * Any mouse button counts here, whereas Minecraft's widgets by default take only the left
	 * button and also require being visible.
	 */
	public boolean mouseClicked(MouseButtonEvent event) {
		return active && isMouseOver(event.x(), event.y());
	}

	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(char character) {
		return false;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}
}
