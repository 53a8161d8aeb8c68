package com.obvorio.mixin.client;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setters for the cursor position stored in the mouse handler.
 */
@Mixin(MouseHandler.class)
public interface MouseHandlerAccessor {
	/**
	 * The names given to Accessor must match the MouseHandler fields exactly, or applying the
	 * mixin fails.
	 */
	@Accessor("xpos")
	void obvorio$setXpos(double position);

	@Accessor("ypos")
	void obvorio$setYpos(double position);
}
