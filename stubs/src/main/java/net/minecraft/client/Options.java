package net.minecraft.client;

/** Stand-in for Minecraft's Options, with the inventory key bound to E as by default. */
public class Options {
	public final KeyMapping keyInventory = new KeyMapping(69);
}
