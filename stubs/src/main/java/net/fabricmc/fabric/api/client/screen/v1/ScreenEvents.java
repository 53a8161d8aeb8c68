package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Fabric API's ScreenEvents; the per-screen events live on the screen itself. */
public final class ScreenEvents {
	/**
	 * Only AFTER_INIT is given here; Fabric API also has BEFORE_INIT.
	 */
	public static final Event<AfterInit> AFTER_INIT = new Event<>();

	private ScreenEvents() {
	}

	public static Event<Remove> remove(Screen screen) {
		return screen.event("remove");
	}

	public static Event<AfterBackground> afterBackground(Screen screen) {
		return screen.event("afterBackground");
	}

	public static Event<AfterExtract> afterExtract(Screen screen) {
		return screen.event("afterExtract");
	}

	public interface AfterInit {
		void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
	}

	public interface Remove {
		void onRemove(Screen screen);
	}

	public interface AfterBackground {
		void afterBackground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress);
	}

	public interface AfterExtract {
		void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress);
	}
}
