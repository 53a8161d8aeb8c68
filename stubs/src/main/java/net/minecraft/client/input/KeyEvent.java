package net.minecraft.client.input;

/** Stand-in for Minecraft's KeyEvent: a GLFW key code with GLFW's modifier bits (2 Control, 4 Alt, 8 Super). */
public record KeyEvent(int key, int scancode, int modifiers) {
	public boolean hasControlDownWithQuirk() {
		return (modifiers & 2) != 0;
	}

	public boolean hasAltDown() {
		return (modifiers & 4) != 0;
	}
}
