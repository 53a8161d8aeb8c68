package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's Component: a literal text with an optional formatting. */
public final class Component {
	private final String text;
	private ChatFormatting style;

	private Component(String text, ChatFormatting style) {
		this.text = text;
		this.style = style;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public String getString() {
		return text;
	}

	public ChatFormatting getStyle() {
		return style;
	}

	public Component copy() {
		return new Component(text, style);
	}

	public Component withStyle(ChatFormatting style) {
		this.style = style;
		return this;
	}
}
