package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's MouseHandler: the cursor in window pixels, scaled to the GUI for screens.
 * The host moves it (and the GLFW cursor) and presses buttons; a click runs the screen's
 * allowMouseClick listeners and, when all allow it, its beforeMouseClick listeners, then the screen.
 */
public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public double xpos() {
		return xpos;
	}

	public double ypos() {
		return ypos;
	}

	public double getScaledXPos(Window window) {
		return xpos * window.getGuiScaledWidth() / window.getScreenWidth();
	}

	public double getScaledYPos(Window window) {
		return ypos * window.getGuiScaledHeight() / window.getScreenHeight();
	}

	public void onMove(double x, double y) {
		Window window = minecraft.getWindow();
		xpos = x;
		ypos = y;
		GLFW.glfwSetCursorPos(window.handle(), x, y);
		if (minecraft.screen != null) {
			minecraft.screen.mouseMoved(getScaledXPos(window), getScaledYPos(window));
		}
	}

	/** Opening a screen frees the cursor at the window's centre. */
	public void releaseMouse() {
		Window window = minecraft.getWindow();
		onMove(window.getScreenWidth() / 2.0, window.getScreenHeight() / 2.0);
	}

	public void onPress(int button) {
		Screen screen = minecraft.screen;
		if (screen == null) {
			return;
		}
		Window window = minecraft.getWindow();
		MouseButtonEvent event = new MouseButtonEvent(getScaledXPos(window), getScaledYPos(window), button);
		for (ScreenMouseEvents.AllowMouseClick listener : ScreenMouseEvents.allowMouseClick(screen).listeners()) {
			if (!listener.allowMouseClick(screen, event)) {
				return;
			}
		}
		for (ScreenMouseEvents.BeforeMouseClick listener : ScreenMouseEvents.beforeMouseClick(screen).listeners()) {
			listener.beforeMouseClick(screen, event);
		}
		screen.mouseClicked(event);
	}
}
