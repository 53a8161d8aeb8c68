package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/** Stand-in for Fabric API's ScreenMouseEvents: a click runs when every allow listener allows it. */
public final class ScreenMouseEvents {
	private ScreenMouseEvents() {
	}

	/**
	 * Fabric API also has after-click, release and scroll events, which this stub lacks.
	 */
	public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
		return screen.event("allowMouseClick");
	}

	public static Event<BeforeMouseClick> beforeMouseClick(Screen screen) {
		return screen.event("beforeMouseClick");
	}

	public interface AllowMouseClick {
		boolean allowMouseClick(Screen screen, MouseButtonEvent event);
	}

	public interface BeforeMouseClick {
		void beforeMouseClick(Screen screen, MouseButtonEvent event);
	}
}
