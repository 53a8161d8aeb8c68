/*
 * Keeps a server-side session per player that records the linked storage cluster around the chest
 * menu they opened, and answers client requests to switch to another unit or to search the cluster
 * for an item. handleChestOpened starts a session. switchTo and search revalidate the session by
 * searching the cluster again from the active unit, check range and locks, open the target menu,
 * then store a fresh session and send page data. Every state change is pushed to the client as a
 * payload. A thread-local marks the player during openMenu so shouldUseLinkedOpenerRange reports
 * true, and isLinkedMenuStillValid keeps such menus open at up to 32 blocks.
 */
package com.obvorio.chest;

import com.obvorio.network.LinkedChestPagesPayload;
import com.obvorio.network.LinkedChestSearchPayload;
import com.obvorio.network.LinkedChestSwitchRejectedPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LinkedChestServer {
	/**
	 * Keyed by player UUID. Entries are replaced on every store and removed only by clearSession.
	 */
	private static final Map<UUID, Session> SESSIONS = new HashMap<>();
	// Player whose menu is currently being opened through a linked switch, so the opener range check is widened.
	private static final ThreadLocal<UUID> EXTENDED_OPENER_RANGE_PLAYER = new ThreadLocal<>();
	/**
	 * A 100-character query keeps only its first 64 characters after stripping.
	 */
	private static final int MAX_SEARCH_LENGTH = 64;
	private static final double LINKED_STORAGE_INTERACTION_RANGE = 32.0;

	private LinkedChestServer() {
	}

	/**
	 * A session starts only for a ChestMenu on a server level whose opened block has a menu
	 * provider; any other case clears the session so the client shows no pages. extendedReach
	 * starts false because this menu was not opened through openChestMenu.
	 */
	public static void handleChestOpened(ServerPlayer player, Level level, BlockPos openedPos) {
		if (!(level instanceof ServerLevel serverLevel) || !(player.containerMenu instanceof ChestMenu)) {
			clearSession(player);
			return;
		}

		BlockState openedState = serverLevel.getBlockState(openedPos);
		if (openedState.getMenuProvider(serverLevel, openedPos) == null) {
			clearSession(player);
			return;
		}

		List<BlockPos> chests = ChestCluster.findConnectedChests(serverLevel, openedPos);
		BlockPos activeChest = ChestCluster.representativeOf(serverLevel, openedPos);
		if (activeChest == null) {
			clearSession(player);
			return;
		}

		storeAndSync(player, serverLevel, chests, activeChest, false);
	}

	/**
	 * The request is ignored when there is no session, the player changed dimension, or the target
	 * is not in the stored list, so a client can only pick units it was sent.
	 */
	public static void switchTo(ServerPlayer player, BlockPos targetPos) {
		Session session = SESSIONS.get(player.getUUID());
		ServerLevel level = player.level();
		if (session == null || session.dimension() != level.dimension()) {
			return;
		}

		BlockPos targetChest = ChestCluster.representativeOf(level, targetPos);
		if (targetChest == null || !session.chests().contains(targetChest)) {
			return;
		}

		// The cluster is searched again because blocks may have changed since the session was
		// stored. If the target has left the cluster, or no unit is in range any more, the whole
		// session is dropped.
		List<BlockPos> currentChests = ChestCluster.findConnectedChests(level, session.activeChest());
		if (!currentChests.contains(targetChest) || !canStillUseSession(player, level, currentChests)) {
			clearSession(player);
			return;
		}

		// Being out of range only rejects this one switch; the session stays as it is.
		if (!isWithinLinkedStorageRange(player, ChestCluster.blockPositionsForChest(level, targetChest))) {
			syncSwitchRejected(player);
			return;
		}

		List<BlockPos> openableChests = openableChests(level, currentChests);
		// If the target has no menu provider or fails to open, fresh page data for the current
		// unit is resent instead of clearing the session.
		if (!openableChests.contains(targetChest)) {
			storeAndSync(player, level, currentChests, session.activeChest(), session.extendedReach());
			return;
		}

		if (!openChestMenu(player, level, targetChest)) {
			storeAndSync(player, level, currentChests, session.activeChest(), session.extendedReach());
			return;
		}

		// After a successful open, the cluster is searched from the new unit, and extendedReach
		// becomes true so isLinkedMenuStillValid can keep the menu open at range.
		List<BlockPos> chests = ChestCluster.findConnectedChests(level, targetChest);
		storeAndSync(player, level, chests, targetChest, true);
	}

	/**
	 * Finds the best name match across the openable units and switches to the first unit holding
	 * it if that is not already the active one, then sends the results. An empty query after
	 * sanitizing returns an empty result without touching the session.
	 */
	public static void search(ServerPlayer player, String rawQuery) {
		Session session = SESSIONS.get(player.getUUID());
		ServerLevel level = player.level();
		if (session == null || session.dimension() != level.dimension() || !(player.containerMenu instanceof ChestMenu)) {
			return;
		}

		String query = sanitizeQuery(rawQuery);
		if (query.isEmpty()) {
			syncSearch(player, query, "", List.of());
			return;
		}

		List<BlockPos> currentChests = ChestCluster.findConnectedChests(level, session.activeChest());
		if (currentChests.isEmpty() || !canStillUseSession(player, level, currentChests)) {
			clearSession(player);
			return;
		}

		SearchResult result = findSearchResult(level, openableChests(level, currentChests), query);
		if (result.matchingChests().isEmpty()) {
			syncSearch(player, query, "", List.of());
			return;
		}

		// matchingChests keeps cluster order, so the first match is the lowest unit by y, z, x.
		BlockPos firstMatch = result.matchingChests().getFirst();
		BlockPos activeChest = session.activeChest();
		if (!firstMatch.equals(session.activeChest())) {
			// When the first match is out of range, the results are still sent so the client can
			// show them, followed by a rejection notice.
			if (!isWithinLinkedStorageRange(player, ChestCluster.blockPositionsForChest(level, firstMatch))) {
				storeAndSync(player, level, currentChests, activeChest, session.extendedReach());
				syncSearch(player, query, result.suggestion(), result.matchingChests());
				syncSwitchRejected(player);
				return;
			}

			if (!openChestMenu(player, level, firstMatch)) {
				storeAndSync(player, level, currentChests, activeChest, session.extendedReach());
				syncSearch(player, query, "", List.of());
				return;
			}

			activeChest = firstMatch;
			// The cluster list from before the switch is stored with the new active unit.
			storeAndSync(player, level, currentChests, activeChest, true);
		} else {
			storeAndSync(player, level, currentChests, activeChest, session.extendedReach());
		}

		syncSearch(player, query, result.suggestion(), result.matchingChests());
	}

	/**
	 * One unit with a block in linked range is enough to keep the whole session usable.
	 */
	private static boolean canStillUseSession(ServerPlayer player, ServerLevel level, List<BlockPos> chests) {
		for (BlockPos chest : chests) {
			if (isWithinLinkedStorageRange(player, ChestCluster.blockPositionsForChest(level, chest))) {
				return true;
			}
		}

		return false;
	}

	private static void storeAndSync(
		ServerPlayer player,
		ServerLevel level,
		List<BlockPos> chests,
		BlockPos activeChest,
		boolean extendedReach
	) {
		List<BlockPos> openableChests = openableChests(level, chests);
		// indexOf gives -1 when the active unit is missing from a list, and max clamps that to 0.
		// The obstructed count is cluster size minus openable units: 5 found and 3 openable gives
		// 2.
		int activeIndex = Math.max(0, openableChests.indexOf(activeChest));
		int activeClusterIndex = Math.max(0, chests.indexOf(activeChest));
		int obstructedChests = Math.max(0, chests.size() - openableChests.size());
		SESSIONS.put(player.getUUID(), new Session(level.dimension(), chests, activeChest, extendedReach));
		sync(player, openableChests, activeIndex, activeClusterIndex, chests.size(), obstructedChests);
	}

	/**
	 * Checks run in order: menu provider, unchanged blocks, range, locks, then menu size. The
	 * thread-local is set only around openMenu and removed in finally, so the widened opener range
	 * applies just to this call, even if it throws.
	 */
	private static boolean openChestMenu(ServerPlayer player, ServerLevel level, BlockPos targetChest) {
		BlockState state = level.getBlockState(targetChest);
		MenuProvider menuProvider = state.getMenuProvider(level, targetChest);
		if (menuProvider == null) {
			return false;
		}

		List<BlockPos> storagePositions = ChestCluster.blockPositionsForChest(level, targetChest);
		if (!isLinkedStorageStillPresent(level, targetChest, storagePositions)
			|| !isWithinLinkedStorageRange(player, storagePositions)) {
			return false;
		}
		if (!canOpenStorageEntities(player, level, storagePositions)) {
			return false;
		}
		Container container = getContainer(level, targetChest);
		if (!isSupportedLinkedMenuSize(container)) {
			return false;
		}

		EXTENDED_OPENER_RANGE_PLAYER.set(player.getUUID());
		try {
			OptionalInt openedMenu = player.openMenu(menuProvider);
			return openedMenu.isPresent();
		} finally {
			EXTENDED_OPENER_RANGE_PLAYER.remove();
		}
	}

	/**
	 * Only 27-slot and 54-slot containers pass, which are the sizes of single-chest and barrel
	 * menus and of double-chest menus.
	 */
	private static boolean isSupportedLinkedMenuSize(Container container) {
		return container != null && (container.getContainerSize() == 3 * 9
			|| container.getContainerSize() == 6 * 9);
	}

	/**
	 * Fails at the first block entity that refuses the player, and shows the locked notice unless
	 * the player is a spectator.
	 */
	private static boolean canOpenStorageEntities(Player player, ServerLevel level, List<BlockPos> storagePositions) {
		for (BlockPos blockPos : storagePositions) {
			if (level.getBlockEntity(blockPos) instanceof BaseContainerBlockEntity blockEntity && !blockEntity.canOpen(player)) {
				if (!player.isSpectator()) {
					BaseContainerBlockEntity.sendChestLockedNotifications(blockPos.getCenter(), player, blockEntity.getDisplayName());
				}

				return false;
			}
		}

		return true;
	}

	/**
	 * Checks that the unit still expands to the same blocks. A double chest whose partner was
	 * broken now yields one position instead of two, so it fails.
	 */
	private static boolean isLinkedStorageStillPresent(ServerLevel level, BlockPos representative, List<BlockPos> storagePositions) {
		if (storagePositions.isEmpty() || !level.isLoaded(representative)) {
			return false;
		}

		List<BlockPos> currentPositions = ChestCluster.blockPositionsForChest(level, representative);
		return currentPositions.size() == storagePositions.size() && currentPositions.containsAll(storagePositions);
	}

	/**
	 * With a reach of 4.5, the extra distance passed is 27.5, which totals 32.
	 */
	private static boolean isWithinLinkedStorageRange(Player player, List<BlockPos> storagePositions) {
		for (BlockPos blockPos : storagePositions) {
			// One block in range is enough; for a double chest the nearer half counts. The second
			// argument is added to the player's own reach, so only the rest of the 32 blocks is passed.
			if (player.isWithinBlockInteractionRange(blockPos, LINKED_STORAGE_INTERACTION_RANGE - player.blockInteractionRange())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The menu stays valid only while it is the player's open menu, the session came from a linked
	 * switch in this dimension, and the active unit still exists, backs this container and is in
	 * range.
	 */
	public static boolean isLinkedMenuStillValid(Player player, ChestMenu menu, Container container) {
		if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.containerMenu != menu) {
			return false;
		}

		Session session = SESSIONS.get(serverPlayer.getUUID());
		ServerLevel level = serverPlayer.level();
		if (session == null || !session.extendedReach() || session.dimension() != level.dimension()) {
			return false;
		}

		List<BlockPos> storagePositions = ChestCluster.blockPositionsForChest(level, session.activeChest());
		return isLinkedStorageStillPresent(level, session.activeChest(), storagePositions)
			&& matchesLinkedStorageContainer(level, storagePositions, container)
			&& isWithinLinkedStorageRange(player, storagePositions);
	}

	public static double linkedStorageInteractionRange() {
		return LINKED_STORAGE_INTERACTION_RANGE;
	}

	/**
	 * True during the openMenu call of a linked switch, and afterwards while the open chest menu
	 * still passes isLinkedMenuStillValid.
	 */
	public static boolean shouldUseLinkedOpenerRange(Player player) {
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return false;
		}

		if (serverPlayer.getUUID().equals(EXTENDED_OPENER_RANGE_PLAYER.get())) {
			return true;
		}

		return serverPlayer.containerMenu instanceof ChestMenu menu
			&& isLinkedMenuStillValid(serverPlayer, menu, menu.getContainer());
	}

	/**
	 * Every block of the unit must have a container entity that is the menu's container itself or
	 * part of its compound container, so a double-chest menu matches both halves.
	 */
	private static boolean matchesLinkedStorageContainer(ServerLevel level, List<BlockPos> storagePositions, Container container) {
		if (container == null || storagePositions.isEmpty()) {
			return false;
		}

		for (BlockPos storagePosition : storagePositions) {
			if (!(level.getBlockEntity(storagePosition) instanceof Container storageContainer)
				|| !containsContainer(container, storageContainer)) {
				return false;
			}
		}

		return true;
	}

	private static boolean containsContainer(Container container, Container storageContainer) {
		return container == storageContainer
			|| (container instanceof CompoundContainer compoundContainer && compoundContainer.contains(storageContainer));
	}

	/**
	 * Keeps cluster order and keeps only units that are loaded, a chest or barrel, and have a menu
	 * provider.
	 */
	private static List<BlockPos> openableChests(ServerLevel level, List<BlockPos> chests) {
		ArrayList<BlockPos> openableChests = new ArrayList<>();
		for (BlockPos chest : chests) {
			if (canOpenStorage(level, chest)) {
				openableChests.add(chest);
			}
		}

		return List.copyOf(openableChests);
	}

	private static boolean canOpenStorage(ServerLevel level, BlockPos chest) {
		if (!level.isLoaded(chest)) {
			return false;
		}

		BlockState state = level.getBlockState(chest);
		return ChestCluster.isLinkableStorage(state) && state.getMenuProvider(level, chest) != null;
	}

	/**
	 * Scores the item name and displayed name of every non-empty slot and keeps the best
	 * candidate. Then every unit holding an item whose normalized name equals the winner's is
	 * listed, not only the unit where the winner was found.
	 */
	private static SearchResult findSearchResult(ServerLevel level, List<BlockPos> chests, String query) {
		String normalizedQuery = normalize(query);
		Candidate best = null;
		int chestIndex = 0;
		for (BlockPos chest : chests) {
			Container container = getContainer(level, chest);
			if (container == null) {
				// chestIndex still advances here, so it stays equal to the unit's position in
				// chests.
				chestIndex++;
				continue;
			}

			for (int slot = 0; slot < container.getContainerSize(); slot++) {
				ItemStack stack = container.getItem(slot);
				if (stack.isEmpty()) {
					continue;
				}

				for (String name : searchableNames(stack)) {
					String normalizedName = normalize(name);
					int score = matchScore(normalizedName, normalizedQuery);
					if (score < 0) {
						continue;
					}

					Candidate candidate = new Candidate(name, normalizedName, score, chestIndex, slot);
					if (best == null || candidate.isBetterThan(best)) {
						best = candidate;
					}
				}
			}

			chestIndex++;
		}

		if (best == null) {
			return new SearchResult("", List.of());
		}

		ArrayList<BlockPos> matchingChests = new ArrayList<>();
		for (BlockPos chest : chests) {
			Container container = getContainer(level, chest);
			if (container != null && containsItemNamed(container, best.normalizedName())) {
				matchingChests.add(chest);
			}
		}

		return new SearchResult(best.name(), List.copyOf(matchingChests));
	}

	private static Container getContainer(ServerLevel level, BlockPos chest) {
		BlockState state = level.getBlockState(chest);
		// For a double chest, ChestBlock.getContainer gives the combined container, which is why
		// whole double-chest contents are searched. Barrels use their block entity directly.
		if (ChestCluster.isVanillaChest(state) && state.getBlock() instanceof ChestBlock chestBlock) {
			return ChestBlock.getContainer(chestBlock, state, level, chest, false);
		}
		if (ChestCluster.isVanillaBarrel(state) && level.getBlockEntity(chest) instanceof Container container) {
			return container;
		}

		return null;
	}

	private static boolean containsItemNamed(Container container, String normalizedName) {
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.isEmpty() && stackHasName(stack, normalizedName)) {
				return true;
			}
		}

		return false;
	}

	private static boolean stackHasName(ItemStack stack, String normalizedName) {
		for (String name : searchableNames(stack)) {
			if (normalize(name).equals(normalizedName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A stack without a custom display name yields one name; a renamed stack yields both its item
	 * name and its display name.
	 */
	private static List<String> searchableNames(ItemStack stack) {
		String itemName = stack.getItemName().getString();
		String hoverName = stack.getHoverName().getString();
		if (itemName.equals(hoverName)) {
			return List.of(itemName);
		}

		return List.of(itemName, hoverName);
	}

	/**
	 * Returns 0 for a prefix match, 1 for a substring match and -1 for no match. For example,
	 * "ingot" in "iron ingot" scores 1.
	 */
	private static int matchScore(String normalizedName, String normalizedQuery) {
		if (normalizedName.startsWith(normalizedQuery)) {
			return 0;
		}
		if (normalizedName.contains(normalizedQuery)) {
			return 1;
		}

		return -1;
	}

	private static String sanitizeQuery(String query) {
		if (query == null) {
			return "";
		}
		String trimmed = query.strip();
		return trimmed.length() <= MAX_SEARCH_LENGTH ? trimmed : trimmed.substring(0, MAX_SEARCH_LENGTH);
	}

	/**
	 * Locale.ROOT keeps case folding the same on every server locale.
	 */
	private static String normalize(String value) {
		return value.strip().toLowerCase(Locale.ROOT);
	}

	/**
	 * Sends an empty page list with zero counts so the client drops its pages.
	 */
	private static void clearSession(ServerPlayer player) {
		SESSIONS.remove(player.getUUID());
		sync(player, List.of(), 0, 0, 0, 0);
	}

	private static void sync(
		ServerPlayer player,
		List<BlockPos> chests,
		int activeIndex,
		int activeClusterIndex,
		int totalChests,
		int obstructedChests
	) {
		// canSend is false when the client has not registered the payload type, and nothing is
		// sent then.
		if (ServerPlayNetworking.canSend(player, LinkedChestPagesPayload.TYPE)) {
			ServerPlayNetworking.send(
				player,
				new LinkedChestPagesPayload(chests, activeIndex, activeClusterIndex, totalChests, obstructedChests)
			);
		}
	}

	private static void syncSearch(ServerPlayer player, String query, String suggestion, List<BlockPos> matchingChests) {
		if (ServerPlayNetworking.canSend(player, LinkedChestSearchPayload.TYPE)) {
			ServerPlayNetworking.send(player, new LinkedChestSearchPayload(query, suggestion, matchingChests));
		}
	}

	private static void syncSwitchRejected(ServerPlayer player) {
		if (ServerPlayNetworking.canSend(player, LinkedChestSwitchRejectedPayload.TYPE)) {
			ServerPlayNetworking.send(player, new LinkedChestSwitchRejectedPayload());
		}
	}

	/**
	 * dimension stops a session being reused after a world change. extendedReach is true only
	 * after openChestMenu has opened the active unit.
	 */
	private record Session(ResourceKey<Level> dimension, List<BlockPos> chests, BlockPos activeChest, boolean extendedReach) {
	}

	private record Candidate(String name, String normalizedName, int score, int chestIndex, int slotIndex) {
		/**
		 * Prefers prefix over substring matches, then shorter names, then earlier unit, earlier
		 * slot, then alphabetical order. For query "iron", "iron bars" (9 characters) beats "iron
		 * ingot" (10), and both beat "raw iron", which only scores 1.
		 */
		private boolean isBetterThan(Candidate other) {
			if (this.score != other.score()) {
				return this.score < other.score();
			}
			if (this.normalizedName.length() != other.normalizedName().length()) {
				return this.normalizedName.length() < other.normalizedName().length();
			}
			if (this.chestIndex != other.chestIndex()) {
				return this.chestIndex < other.chestIndex();
			}
			if (this.slotIndex != other.slotIndex()) {
				return this.slotIndex < other.slotIndex();
			}

			return this.normalizedName.compareTo(other.normalizedName()) < 0;
		}
	}

	private record SearchResult(String suggestion, List<BlockPos> matchingChests) {
	}
}
