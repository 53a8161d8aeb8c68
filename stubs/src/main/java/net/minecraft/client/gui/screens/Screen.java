package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Screen: a title, a GUI size, its widgets and the focused one. A key goes
 * to the focused widget first, and Escape closes the screen; a click goes to the first widget that
 * takes it, which gets the focus. It also holds the Fabric API events registered for this screen.
 */
public class Screen {
	private final Component title;
	private final Map<String, Event<?>> events = new HashMap<>();
	public final List<AbstractWidget> widgets = new ArrayList<>();
	public final Font font = new Font();
	public int width;
	public int height;
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public void init(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setFocused(AbstractWidget widget) {
		if (focused != null && focused != widget) {
			focused.setFocused(false);
		}
		focused = widget;
		if (widget != null) {
			widget.setFocused(true);
		}
	}

	public void mouseMoved(double mouseX, double mouseY) {
	}

	public void afterMouseMove() {
	}

	public boolean keyPressed(KeyEvent event) {
		if (focused != null && focused.keyPressed(event)) {
			return true;
		}
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		return false;
	}

	public boolean charTyped(char character) {
		return focused != null && focused.charTyped(character);
	}

	public boolean mouseClicked(MouseButtonEvent event) {
		for (AbstractWidget widget : widgets) {
			if (widget.mouseClicked(event)) {
				setFocused(widget);
				return true;
			}
		}
		return false;
	}

	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	@SuppressWarnings("unchecked")
	public <T> Event<T> event(String name) {
		return (Event<T>) events.computeIfAbsent(name, ignored -> new Event<>());
	}
}
