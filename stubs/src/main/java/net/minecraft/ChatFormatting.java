package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting, with the one colour the mod uses. */
public enum ChatFormatting {
	GRAY
}
