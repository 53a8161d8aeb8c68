/*
 * After a barrel is used with an empty hand, this passes the opening player, the level and the
 * barrel's position to the server-side linked storage handling. The vanilla interaction result is
 * left unchanged.
 */
package com.obvorio.mixin;

import com.obvorio.chest.ChestCluster;
import com.obvorio.chest.LinkedChestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BarrelBlock.class)
public class BarrelBlockMixin {
	/**
	 * TAIL injects just before the method's final return, so the vanilla open logic has already
	 * run when the linked storage handling starts.
	 */
	@Inject(method = "useWithoutItem", at = @At("TAIL"))
	private void obvorio$syncLinkedStorage(
		BlockState state,
		Level level,
		BlockPos pos,
		Player player,
		BlockHitResult hit,
		CallbackInfoReturnable<InteractionResult> cir
	) {
		// The ServerPlayer pattern check skips client-side players. The state check stops anything
		// other than a vanilla barrel from being handed on.
		if (player instanceof ServerPlayer serverPlayer && ChestCluster.isVanillaBarrel(state)) {
			LinkedChestServer.handleChestOpened(serverPlayer, level, pos);
		}
	}
}
