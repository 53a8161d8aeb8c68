package com.obvorio.mixin;

import com.obvorio.chest.LinkedChestServer;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A linked chest can be anywhere in a cluster, so the container interaction
 * range is raised to the linked storage range while the player uses linked storage.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {
	/**
	 * Math.max means this only raises the range. If vanilla returned 4.5 and the linked range were
	 * 3, 4.5 would be kept.
	 */
	@Inject(method = "getContainerInteractionRange", at = @At("RETURN"), cancellable = true)
	private void obvorio$extendLinkedContainerOpenerRange(CallbackInfoReturnable<Double> cir) {
		// Casting through Object lets the mixin reach the Player instance it is applied to.
		Player player = (Player) (Object) this;
		if (LinkedChestServer.shouldUseLinkedOpenerRange(player)) {
			cir.setReturnValue(Math.max(cir.getReturnValue(), LinkedChestServer.linkedStorageInteractionRange()));
		}
	}
}
