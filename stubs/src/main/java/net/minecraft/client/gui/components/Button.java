package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Button: pressed by a click while active, with a tooltip. */
public class Button extends AbstractWidget {
	private final OnPress onPress;
	private final Tooltip tooltip;

	private Button(Builder builder) {
		super(builder.x, builder.y, builder.width, builder.height, builder.message);
		this.onPress = builder.onPress;
		this.tooltip = builder.tooltip;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public Tooltip getTooltip() {
		return tooltip;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event) {
		if (!super.mouseClicked(event)) {
			return false;
		}
		onPress.onPress(this);
		return true;
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		/**
		 * Without bounds the size stays 0 by 0 here, whereas Minecraft's builder defaults to 150
		 * by 20.
		 */
		private int width;
		private int height;
		private Tooltip tooltip;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() {
			return new Button(this);
		}
	}
}
