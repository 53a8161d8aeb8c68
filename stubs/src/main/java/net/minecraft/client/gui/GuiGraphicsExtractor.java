package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GuiGraphicsExtractor: keeps what a frame drew, where the host can read it. */
public class GuiGraphicsExtractor {
	/** x1, y1, x2, y2, colour. */
	public final List<int[]> fills = new ArrayList<>();
	/** x, y, width, height, colour. */
	public final List<int[]> outlines = new ArrayList<>();
	public final List<String> texts = new ArrayList<>();

	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills.add(new int[] {x1, y1, x2, y2, color});
	}

	public void outline(int x, int y, int width, int height, int color) {
		outlines.add(new int[] {x, y, width, height, color});
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		texts.add(text);
	}
}
