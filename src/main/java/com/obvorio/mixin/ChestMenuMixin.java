/*
 * Keeps a chest menu open when the vanilla validity check fails but the linked storage logic still
 * accepts the player, the menu and its container.
 */
package com.obvorio.mixin;

import com.obvorio.chest.LinkedChestServer;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChestMenu.class)
public abstract class ChestMenuMixin {
	/**
	 * This is the menu's own container, passed on so the server logic can tell which storage the
	 * menu shows.
	 */
	@Shadow @Final
	private Container container;

	/**
	 * Injecting at RETURN with cancellable set lets the hook read the vanilla verdict and replace
	 * it. A vanilla true is never touched, so the hook can only widen validity.
	 */
	@Inject(method = "stillValid", at = @At("RETURN"), cancellable = true)
	private void obvorio$extendLinkedStorageRange(Player player, CallbackInfoReturnable<Boolean> cir) {
		if (!cir.getReturnValue() && LinkedChestServer.isLinkedMenuStillValid(player, (ChestMenu) (Object) this, container)) {
			cir.setReturnValue(true);
		}
	}
}
