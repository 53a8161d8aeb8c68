package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.loader.impl.launch.StandInLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's client, in an 854x480 window at GUI scale 2 (427x240). The host's part:
 * it starts once per JVM and launches the mods, sets screens (the old one's remove event first,
 * then the new one's AFTER_INIT), passes keys and typed text to the screen, draws frames and
 * disconnects. A key press runs the screen's allowKeyPress listeners and, when all allow it, its
 * beforeKeyPress listeners, then the screen.
 */
public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final MouseHandler mouseHandler = new MouseHandler(this);
	private final Window window = new Window(854, 480, 2);
	public Screen screen;
	public Player player;

	public static Minecraft getInstance() {
		return instance;
	}

	public static synchronized Minecraft start() throws ReflectiveOperationException {
		if (instance == null) {
			instance = new Minecraft();
			StandInLoader.launch();
		}
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	public void setScreen(Screen next) {
		if (screen != null) {
			for (ScreenEvents.Remove listener : ScreenEvents.remove(screen).listeners()) {
				listener.onRemove(screen);
			}
		}
		screen = next;
		if (next != null) {
			mouseHandler.releaseMouse();
			next.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
			for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
				listener.afterInit(this, next, next.width, next.height);
			}
		}
	}

	public void pressKey(int key, int modifiers) {
		Screen target = screen;
		if (target == null) {
			return;
		}
		KeyEvent event = new KeyEvent(key, 0, modifiers);
		for (ScreenKeyboardEvents.AllowKeyPress listener : ScreenKeyboardEvents.allowKeyPress(target).listeners()) {
			if (!listener.allowKeyPress(target, event)) {
				return;
			}
		}
		for (ScreenKeyboardEvents.BeforeKeyPress listener : ScreenKeyboardEvents.beforeKeyPress(target).listeners()) {
			listener.beforeKeyPress(target, event);
		}
		target.keyPressed(event);
	}

	/** Types each character as a person does: its key (GLFW's codes for letters are the capitals), then the character. */
	public void type(String text) {
		for (char character : text.toCharArray()) {
			pressKey(Character.toUpperCase(character), 0);
			if (screen != null) {
				screen.charTyped(character);
			}
		}
	}

	/** Draws a frame: the screen's afterBackground listeners, then its afterExtract listeners. */
	public GuiGraphicsExtractor drawFrame() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		if (screen != null) {
			int mouseX = (int) mouseHandler.getScaledXPos(window);
			int mouseY = (int) mouseHandler.getScaledYPos(window);
			for (ScreenEvents.AfterBackground listener : ScreenEvents.afterBackground(screen).listeners()) {
				listener.afterBackground(screen, graphics, mouseX, mouseY, 0);
			}
			for (ScreenEvents.AfterExtract listener : ScreenEvents.afterExtract(screen).listeners()) {
				listener.afterExtract(screen, graphics, mouseX, mouseY, 0);
			}
		}
		return graphics;
	}

	public void disconnect() {
		for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
			listener.onPlayDisconnect(null, this);
		}
	}
}
