package net.minecraft.client.input;

/** Stand-in for Minecraft's MouseButtonEvent: a click at GUI coordinates (button 0 left, 1 right, 2 middle). */
public record MouseButtonEvent(double x, double y, int button) {
}
