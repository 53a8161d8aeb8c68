/*
 * Holds the client's copy of a linked-chest menu in static fields: the chest positions, active
 * index and counts from the server, plus the search text, the server's suggestion and the chests
 * that match it. Server payloads arrive through update and updateSearch. The other methods derive
 * from this state the arrow targets, the search box text and item highlighting. The expect methods
 * mark a server menu switch so that clearAfterScreenRemoved keeps search state when the screen
 * closes, and the consume methods hand the saved mouse position and focus request over once. A
 * payload or rejection that arrives while that mark is still set means the screen stayed open, so
 * the pending switch is dropped.
 */
package com.obvorio.client;

import com.obvorio.network.LinkedChestPagesPayload;
import com.obvorio.network.LinkedChestSearchPayload;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public final class LinkedChestClientState {
    /**
     * Upper bound that sanitizeQuery cuts the query to.
     */
    private static final int MAX_SEARCH_LENGTH = 64;
    private static List<BlockPos> chests = List.of();
    /**
     * Filtered against chests in update and updateSearch, but kept as it is when the chest list is
     * emptied for a menu switch.
     */
    private static List<BlockPos> matchingChests = List.of();
    /**
     * Index into chests, clamped by update; it stays 0 while the list is empty.
     */
    private static int activeIndex;
    private static int activeClusterIndex;
    private static int totalChests;
    private static int obstructedChests;
    private static String query = "";
    private static String suggestion = "";
    private static boolean placeholderSearch;
    /**
     * Set by the expect methods; tells clearAfterScreenRemoved that the removal is a menu switch
     * and not a real close.
     */
    private static boolean preservingSearchForMenuSwitch;
    private static boolean focusingSearchAfterMenuSwitch;
    private static MousePosition mousePositionAfterMenuSwitch;
    /**
     * Direction of the pending switch as -1, 0 or 1; showSwitchRejected turns it into a rejection.
     */
    private static int pendingSwitchOffset;
    /**
     * Direction the server last refused, or 0 when no rejection is shown.
     */
    private static int rejectedSwitchOffset;

    private LinkedChestClientState() {
    }

    /**
     * A server index beyond the list is clamped, e.g. 7 with three chests becomes 2. totalChests
     * never drops below the number of chests received, and matches no longer in the list are
     * dropped.
     */
    public static void update(LinkedChestPagesPayload payload) {
        clearPendingMenuSwitchIfScreenStayedOpen();
        rejectedSwitchOffset = 0;
        chests = List.copyOf(payload.chests());
        activeIndex = chests.isEmpty() ? 0 : Math.clamp(payload.activeIndex(), 0, chests.size() - 1);
        activeClusterIndex = Math.max(0, payload.activeClusterIndex());
        totalChests = Math.max(chests.size(), payload.totalChests());
        obstructedChests = Math.max(0, payload.obstructedChests());
        matchingChests = matchingChests.stream().filter(chests::contains).toList();
    }

    public static void updateSearch(LinkedChestSearchPayload payload) {
        // The reply is used only if it answers the current query once that is stripped, so a reply
        // for "iron" still fits " iron ". Replies to older keystrokes are ignored.
        if (!payload.query().equals(query.strip())) {
            return;
        }

        clearPendingMenuSwitchIfScreenStayedOpen();
        suggestion = payload.suggestion();
        matchingChests = payload.matchingChests().stream().filter(chests::contains).toList();
    }

    public static void setSearchQuery(String value) {
        query = sanitizeQuery(value);
        suggestion = "";
        matchingChests = List.of();
        placeholderSearch = false;
    }

    /**
     * A blank value leaves placeholder mode off, so the box falls back to its usual hint.
     */
    public static void setPlaceholderSearchQuery(String value) {
        query = sanitizeQuery(value);
        suggestion = "";
        matchingChests = List.of();
        placeholderSearch = !query.isBlank();
    }

    public static void clear() {
        chests = List.of();
        matchingChests = List.of();
        activeIndex = 0;
        activeClusterIndex = 0;
        totalChests = 0;
        obstructedChests = 0;
        query = "";
        suggestion = "";
        placeholderSearch = false;
        preservingSearchForMenuSwitch = false;
        focusingSearchAfterMenuSwitch = false;
        mousePositionAfterMenuSwitch = null;
        pendingSwitchOffset = 0;
        rejectedSwitchOffset = 0;
    }

    /**
     * During an expected menu switch, only the chest list and index are reset and the flag is used
     * up. The query, matches, focus request and mouse position stay for the next menu.
     */
    public static void clearAfterScreenRemoved() {
        chests = List.of();
        activeIndex = 0;
        if (preservingSearchForMenuSwitch) {
            preservingSearchForMenuSwitch = false;
            return;
        }

        matchingChests = List.of();
        activeClusterIndex = 0;
        totalChests = 0;
        obstructedChests = 0;
        query = "";
        suggestion = "";
        placeholderSearch = false;
        focusingSearchAfterMenuSwitch = false;
        mousePositionAfterMenuSwitch = null;
        pendingSwitchOffset = 0;
        rejectedSwitchOffset = 0;
    }

    /**
     * Moving in the opposite direction to a rejection clears it. For example, a rejected +1
     * followed by offset -3 gives signum -1 and resets the rejection. The same direction keeps it.
     */
    public static void beginArrowSwitch(int offset) {
        int normalizedOffset = Integer.signum(offset);
        if (normalizedOffset != 0 && rejectedSwitchOffset == -normalizedOffset) {
            rejectedSwitchOffset = 0;
        }
    }

    public static void expectServerMenuSwitch(MousePosition mousePosition) {
        expectServerMenuSwitch(mousePosition, 0);
    }

    public static void expectServerMenuSwitch(MousePosition mousePosition, int offset) {
        preservingSearchForMenuSwitch = true;
        mousePositionAfterMenuSwitch = mousePosition;
        pendingSwitchOffset = Integer.signum(offset);
    }

    public static void expectServerMenuSwitchWithSearchFocus(MousePosition mousePosition) {
        preservingSearchForMenuSwitch = true;
        focusingSearchAfterMenuSwitch = true;
        mousePositionAfterMenuSwitch = mousePosition;
        pendingSwitchOffset = 0;
    }

    /**
     * One-shot: a second call returns null until another switch is expected.
     */
    public static MousePosition consumeMousePositionAfterMenuSwitch() {
        MousePosition mousePosition = mousePositionAfterMenuSwitch;
        mousePositionAfterMenuSwitch = null;
        return mousePosition;
    }

    public static boolean consumeSearchFocusAfterMenuSwitch() {
        if (!focusingSearchAfterMenuSwitch) {
            return false;
        }

        focusingSearchAfterMenuSwitch = false;
        return true;
    }

    public static boolean hasLinkedChests() {
        return !chests.isEmpty();
    }

    /**
     * Gives a 1-based number capped at the total, e.g. index 4 with 3 chests gives 3, and 0 when
     * there are no chests.
     */
    public static int activeClusterNumber() {
        return totalChests <= 0 ? 0 : Math.min(activeClusterIndex + 1, totalChests);
    }

    public static int totalChests() {
        return totalChests;
    }

    public static int obstructedChests() {
        return obstructedChests;
    }

    /**
     * The offset is read first because clearing the pending switch resets it to 0.
     */
    public static void showSwitchRejected() {
        int rejectedOffset = pendingSwitchOffset;
        clearPendingMenuSwitchIfScreenStayedOpen();
        if (rejectedOffset != 0) {
            rejectedSwitchOffset = rejectedOffset;
        }
    }

    public static boolean isSwitchRejectedFor(int offset) {
        return rejectedSwitchOffset != 0 && rejectedSwitchOffset == Integer.signum(offset);
    }

    public static int switchTargetCount() {
        return switchTargets().size();
    }

    /**
     * The active chest is looked up in the current targets; indexOf gives -1 when it is absent,
     * and that becomes 0.
     */
    public static int activeSwitchTargetIndex() {
        List<BlockPos> targets = switchTargets();
        if (targets.isEmpty() || chests.isEmpty()) {
            return 0;
        }

        return Math.max(0, targets.indexOf(chests.get(activeIndex)));
    }

    public static boolean hasMultipleChests() {
        return switchTargets().size() > 1;
    }

    /**
     * Returns null with fewer than two targets. Otherwise floorMod wraps the result both ways,
     * e.g. index 0 with offset -1 over 3 targets gives 2.
     */
    public static BlockPos offsetTarget(int offset) {
        if (!hasMultipleChests()) {
            return null;
        }

        List<BlockPos> targets = switchTargets();
        int targetIndex = activeSwitchTargetIndex();
        // An active chest outside the matches counts as just before the first one, so the next
        // arrow opens the first match and the previous arrow the last.
        if (offset > 0 && !targets.contains(chests.get(activeIndex))) {
            targetIndex = -1;
        }
        return targets.get(Math.floorMod(targetIndex + offset, targets.size()));
    }

    public static String query() {
        return query;
    }

    public static String searchBoxValue() {
        // In placeholder mode the query is shown as the hint and the box itself stays empty.
        return placeholderSearch ? "" : query;
    }

    public static String searchBoxHint() {
        return placeholderSearch ? query : "Search items";
    }

    public static boolean hasPlaceholderSearch() {
        return placeholderSearch;
    }

    public static String suggestion() {
        return suggestion;
    }

    /**
     * Both a non-blank query and a non-blank server suggestion are needed, so typing alone
     * highlights nothing until the server answers.
     */
    public static boolean isSearching() {
        return !normalize(query).isEmpty() && !normalize(suggestion).isEmpty();
    }

    /**
     * Either of the stack's two name strings may match the suggestion; the comparison ignores case
     * and surrounding spaces.
     */
    public static boolean matchesSearchedItem(ItemStack stack) {
        if (!isSearching() || stack.isEmpty()) {
            return false;
        }

        String normalizedSuggestion = normalize(suggestion);
        return normalize(stack.getItemName().getString()).equals(normalizedSuggestion)
                || normalize(stack.getHoverName().getString()).equals(normalizedSuggestion);
    }

    /**
     * A blank query makes every chest a target. Otherwise only the matches count, which stay empty
     * until the server answers.
     */
    private static List<BlockPos> switchTargets() {
        if (normalize(query).isEmpty()) {
            return chests;
        }

        return matchingChests;
    }

    /**
     * Locale.ROOT keeps case folding the same whatever the user's locale is.
     */
    private static String normalize(String value) {
        return value.strip().toLowerCase(Locale.ROOT);
    }

    private static String sanitizeQuery(String value) {
        if (value == null) {
            return "";
        }

        // Null becomes empty. Text is cut to 64 characters and keeps its spaces, as the search box
        // is rebuilt from it after each keystroke; the server strips it.
        return value.length() <= MAX_SEARCH_LENGTH ? value : value.substring(0, MAX_SEARCH_LENGTH);
    }

    /**
     * Reached only when a switch was expected but the screen was never removed, so the expected
     * switch did not happen.
     */
    private static void clearPendingMenuSwitchIfScreenStayedOpen() {
        if (!preservingSearchForMenuSwitch) {
            return;
        }

        preservingSearchForMenuSwitch = false;
        focusingSearchAfterMenuSwitch = false;
        mousePositionAfterMenuSwitch = null;
        pendingSwitchOffset = 0;
    }

    public record MousePosition(double x, double y) {
    }
}
