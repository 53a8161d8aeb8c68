package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** Stand-in for Fabric API's ScreenKeyboardEvents: a key press runs when every allow listener allows it. */
public final class ScreenKeyboardEvents {
	private ScreenKeyboardEvents() {
	}

	public static Event<AllowKeyPress> allowKeyPress(Screen screen) {
		return screen.event("allowKeyPress");
	}

	public static Event<BeforeKeyPress> beforeKeyPress(Screen screen) {
		return screen.event("beforeKeyPress");
	}

	public interface AllowKeyPress {
		boolean allowKeyPress(Screen screen, KeyEvent event);
	}

	public interface BeforeKeyPress {
		void beforeKeyPress(Screen screen, KeyEvent event);
	}
}
