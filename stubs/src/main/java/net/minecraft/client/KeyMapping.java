package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

/** Stand-in for Minecraft's KeyMapping: an action bound to one key. */
public class KeyMapping {
	private final int key;

	public KeyMapping(int key) {
		this.key = key;
	}

	public boolean matches(KeyEvent event) {
		return event.key() == key;
	}
}
