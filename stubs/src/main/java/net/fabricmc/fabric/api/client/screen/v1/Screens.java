package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Fabric API's Screens: a screen's live widget list and its font. */
public final class Screens {
	private Screens() {
	}

	public static List<AbstractWidget> getWidgets(Screen screen) {
		return screen.widgets;
	}

	public static Font getFont(Screen screen) {
		return screen.font;
	}
}
