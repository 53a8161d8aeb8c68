/*
 * After a chest is used with an empty hand, this hands the opening player, the level and the
 * chest's position to the server-side linked storage handling. The vanilla interaction result is
 * not replaced.
 */
package com.obvorio.mixin;

import com.obvorio.chest.ChestCluster;
import com.obvorio.chest.LinkedChestServer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChestBlock.class)
public class ChestBlockMixin {
	/**
	 * TAIL places the call just before the method's final return, after vanilla has handled the
	 * open.
	 */
	@Inject(method = "useWithoutItem", at = @At("TAIL"))
	private void obvorio$syncLinkedChests(
		BlockState state,
		Level level,
		BlockPos pos,
		Player player,
		BlockHitResult hit,
		CallbackInfoReturnable<InteractionResult> cir
	) {
		// Only server players continue, and only when isLinkableStorage accepts the clicked
		// chest's block state.
		if (player instanceof ServerPlayer serverPlayer && ChestCluster.isLinkableStorage(state)) {
			LinkedChestServer.handleChestOpened(serverPlayer, level, pos);
		}
	}
}
