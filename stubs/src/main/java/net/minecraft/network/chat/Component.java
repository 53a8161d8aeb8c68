package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's Component: a literal text. The stand-in draws no text, so a formatting changes nothing. */
public final class Component {
	private final String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public String getString() {
		return text;
	}

	public Component copy() {
		return new Component(text);
	}

	public Component withStyle(ChatFormatting style) {
		return this;
	}
}
