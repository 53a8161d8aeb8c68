package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Blaze3D's Window: a real GLFW window, made on GLFW's null platform so that no display is needed. */
public final class Window {
	private final long handle;
	private final int width;
	private final int height;
	private final int guiScale;

	public Window(int width, int height, int guiScale) {
		GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		this.handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0, 0);
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public long handle() {
		return handle;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	public int getGuiScaledWidth() {
		return width / guiScale;
	}

	public int getGuiScaledHeight() {
		return height / guiScale;
	}
}
