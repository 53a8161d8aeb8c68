/*
 * Adds a search box, previous/next arrows, page dots, slot highlights and an obstructed-chest
 * count to container screens whenever LinkedChestClientState reports linked chests, and sends
 * search and switch requests to the server. register attaches Fabric listeners at every screen
 * init, and refresh then rebuilds the widgets from the shared state, first removing the ones it
 * added last time, which it tracks in CONTROLS and searchBox. Local input and incoming server
 * payloads both end in refreshCurrentScreen, so the widgets always mirror the current state.
 * Before each request the raw cursor position is stored, and the next screen init consumes it to
 * put the cursor back.
 */
package com.obvorio.client;

import com.obvorio.mixin.client.MouseHandlerAccessor;
import com.obvorio.network.SearchLinkedChestPayload;
import com.obvorio.network.SwitchLinkedChestPayload;
import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

import org.lwjgl.glfw.GLFW;

public final class LinkedChestScreenControls {
    /**
     * Chest background width; with the height 114 + rows * 18 it gives the centred container
     * origin that every layout and drawing method recomputes.
     */
    private static final int CONTAINER_WIDTH = 176;
    private static final int SEARCH_HEIGHT = 18;
    private static final int INLINE_SEARCH_HEIGHT = 14;
    private static final int SEARCH_MARGIN = 4;
    private static final int TITLE_X = 8;
    private static final int INLINE_SEARCH_GAP = 8;
    private static final int INLINE_SEARCH_RIGHT_MARGIN = 7;
    private static final int MIN_INLINE_SEARCH_WIDTH = 72;
    private static final int BUTTON_WIDTH = 20;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ARROW_SIDE_GAP = 2;
    private static final int DOT_SIZE = 5;
    private static final int DOT_SPACING = 7;
    private static final int MAX_VISIBLE_DOTS = 6;
    private static final int ARROW_DOT_GAP = 8;
    private static final int HIGHLIGHT_FILL = 0x66585858;
    private static final int HIGHLIGHT_OUTLINE = 0xFFE6E6E6;
    private static final int INFO_TEXT_COLOR = 0xFF404040;
    private static final int INFO_SHADOW_COLOR = 0x99FFFFFF;
    private static final int DOT_ACTIVE = 0xFFFFFFFF;
    private static final int DOT_ACTIVE_GLOW = 0x55FFFFFF;
    private static final int DOT_INACTIVE = 0xFF6E6E6E;
    private static final int DOT_INACTIVE_SHADOW = 0x66000000;
    private static final Component OUT_OF_RANGE_TOOLTIP = Component.literal("Chest Out of Range");
    /**
     * Every widget this class put on the current screen, so refresh can remove exactly those;
     * being static, it tracks only one screen at a time.
     */
    private static final List<AbstractWidget> CONTROLS = new ArrayList<>();
    /**
     * The box now on screen, or null when there are no linked chests; each input handler checks
     * for null first.
     */
    private static EditBox searchBox;

    public static void register() {
        // Fires on every init, including re-inits after a resize; per-screen listeners go only on
        // container screens, while refresh and the cursor restore run for all screens and return
        // early themselves.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof ContainerScreen) {
                ScreenEvents.remove(screen).register(removedScreen -> LinkedChestClientState.clearAfterScreenRemoved());
                ScreenEvents.afterBackground(screen).register(LinkedChestScreenControls::highlightMatchingSlots);
                ScreenEvents.afterBackground(screen).register(LinkedChestScreenControls::drawPageDots);
                ScreenEvents.afterExtract(screen).register(LinkedChestScreenControls::drawClusterInfo);
                ScreenKeyboardEvents.allowKeyPress(screen).register(LinkedChestScreenControls::allowKeyPress);
                ScreenKeyboardEvents.beforeKeyPress(screen).register(LinkedChestScreenControls::beforeKeyPress);
                ScreenMouseEvents.allowMouseClick(screen).register(LinkedChestScreenControls::allowMouseClick);
                ScreenMouseEvents.beforeMouseClick(screen).register(LinkedChestScreenControls::beforeMouseClick);
            }
            refresh(screen);
            restoreMouseAfterMenuSwitch(client, screen);
        });
    }

    public static void refreshCurrentScreen(Minecraft client) {
        if (client.screen != null) {
            refresh(client.screen);
        }
    }

    private static void refresh(Screen screen) {
        if (!(screen instanceof ContainerScreen containerScreen)) {
            return;
        }

        List<AbstractWidget> widgets = Screens.getWidgets(screen);
        // Read before the old box is dropped, so a rebuild caused by typing (searchChanged calls
        // refreshCurrentScreen) leaves focus in the new box.
        boolean focusSearch = searchBox != null && searchBox.isFocused();
        widgets.removeAll(CONTROLS);
        CONTROLS.clear();
        searchBox = null;

        if (!LinkedChestClientState.hasLinkedChests()) {
            return;
        }
        // The pending focus request from a search-triggered menu switch is consumed only once
        // there is a box to give focus to.
        focusSearch = focusSearch || LinkedChestClientState.consumeSearchFocusAfterMenuSwitch();

        int rowCount = containerScreen.getMenu().getRowCount();
        // Example: 3 rows give a height of 168 and 6 rows give 222; on a 240-high screen, 6 rows
        // put top at 9.
        int imageHeight = 114 + rowCount * 18;
        int left = (screen.width - CONTAINER_WIDTH) / 2;
        int top = (screen.height - imageHeight) / 2;
        SearchLayout searchLayout = searchLayout(screen, left, top);
        addSearchBox(widgets, screen, searchLayout.x(), searchLayout.y(), searchLayout.width(), searchLayout.height(), focusSearch);

        if (!LinkedChestClientState.hasMultipleChests()) {
            return;
        }

        // Arrows are centred vertically on the screen, 2 px outside the container, and clamped to
        // the screen edges; with width 200 and left 12, the left arrow lands at max(0, -10) = 0
        // and the right one at min(180, 190) = 180.
        int buttonY = (screen.height - BUTTON_HEIGHT) / 2;
        addButton(widgets, Math.max(0, left - BUTTON_WIDTH - ARROW_SIDE_GAP), buttonY, -1);
        addButton(widgets, Math.min(screen.width - BUTTON_WIDTH, left + CONTAINER_WIDTH + ARROW_SIDE_GAP), buttonY, 1);
    }

    /**
     * Tries three places in order: a full-width strip above the container, an inline box right of
     * the title, and finally a strip pinned to the screen's top margin that overlaps the
     * container. Example: top 9 gives aboveY -13, too high; with left 12 and a 60 px title, x = 88
     * and width = 12 + 176 - 7 - 88 = 93, which is at least 72, so the box goes inline at y 11
     * with height 14.
     */
    private static SearchLayout searchLayout(Screen screen, int left, int top) {
        int aboveY = top - SEARCH_HEIGHT - SEARCH_MARGIN;
        if (aboveY >= SEARCH_MARGIN) {
            return new SearchLayout(left, aboveY, CONTAINER_WIDTH, SEARCH_HEIGHT);
        }

        int titleWidth = Screens.getFont(screen).width(screen.getTitle());
        int x = left + TITLE_X + titleWidth + INLINE_SEARCH_GAP;
        int width = left + CONTAINER_WIDTH - INLINE_SEARCH_RIGHT_MARGIN - x;
        if (width >= MIN_INLINE_SEARCH_WIDTH) {
            return new SearchLayout(x, top + 2, width, INLINE_SEARCH_HEIGHT);
        }

        // aboveY is below SEARCH_MARGIN here, so y is always SEARCH_MARGIN.
        return new SearchLayout(left, Math.max(SEARCH_MARGIN, aboveY), CONTAINER_WIDTH, SEARCH_HEIGHT);
    }

    private static void addSearchBox(List<AbstractWidget> widgets, Screen screen, int x, int y, int width, int height, boolean focusSearch) {
        EditBox box = new EditBox(Screens.getFont(screen), x, y, width, height, Component.literal("Search items")) {
            @Override
            public boolean keyPressed(KeyEvent event) {
                // Tab accepts the current suggestion
                if (event.key() == GLFW.GLFW_KEY_TAB && acceptSuggestion(this)) {
                    return true;
                }
                return super.keyPressed(event);
            }
        };
        box.setMaxLength(64);
        box.setHint(searchBoxHint());
        box.setValue(LinkedChestClientState.searchBoxValue());
        // The shown suggestion is only the part the typed text lacks; placeholder searches (from a
        // middle click) show none.
        box.setSuggestion(LinkedChestClientState.hasPlaceholderSearch() ? null : suggestionSuffix(LinkedChestClientState.query(), LinkedChestClientState.suggestion()));
        // The responder is set after setValue, so filling in the saved value does not call
        // searchChanged and start another rebuild and request.
        box.setResponder(LinkedChestScreenControls::searchChanged);
        if (focusSearch) {
            box.setFocused(true);
            box.moveCursorToEnd(false);
            // The screen's focus is set too so that key events are routed to the box.
            screen.setFocused(box);
        }
        searchBox = box;
        CONTROLS.add(box);
        widgets.add(box);
    }

    private static Component searchBoxHint() {
        Component hint = Component.literal(LinkedChestClientState.searchBoxHint());
        if (LinkedChestClientState.hasPlaceholderSearch()) {
            return hint.copy().withStyle(ChatFormatting.GRAY);
        }
        return hint;
    }

    private static void addButton(List<AbstractWidget> widgets, int x, int y, int offset) {
        Button button = Button.builder(arrowMessage(offset), ignored -> switchBy(offset))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(arrowTooltip(offset)))
                .build();
        // A direction the server rejected stays disabled, and arrowTooltip then shows the
        // out-of-range text.
        button.active = !LinkedChestClientState.isSwitchRejectedFor(offset);
        CONTROLS.add(button);
        widgets.add(button);
    }

    /**
     * State is updated and the screen rebuilt before anything is sent; the request goes out only
     * if the state has a target in that direction and the server registered the channel, and the
     * cursor is stored so it can be restored when the server opens the new menu.
     */
    private static void switchBy(int offset) {
        LinkedChestClientState.beginArrowSwitch(offset);
        refreshCurrentScreen(Minecraft.getInstance());
        BlockPos target = LinkedChestClientState.offsetTarget(offset);
        if (target != null && ClientPlayNetworking.canSend(SwitchLinkedChestPayload.TYPE)) {
            LinkedChestClientState.expectServerMenuSwitch(currentMousePosition(), offset);
            ClientPlayNetworking.send(new SwitchLinkedChestPayload(target));
        }
    }

    private static Component arrowMessage(int offset) {
        return Component.literal(offset < 0 ? "<" : ">");
    }

    private static Component arrowTooltip(int offset) {
        if (LinkedChestClientState.isSwitchRejectedFor(offset)) {
            return OUT_OF_RANGE_TOOLTIP;
        }
        return Component.literal(offset < 0 ? "Previous linked chest" : "Next linked chest");
    }

    /**
     * Runs on every edit: stores the query, rebuilds the widgets, and clears the suggestion until
     * the server replies; searchBox here is the new box made by that rebuild. Blank or
     * whitespace-only queries send nothing.
     */
    private static void searchChanged(String query) {
        LinkedChestClientState.setSearchQuery(query);
        refreshCurrentScreen(Minecraft.getInstance());
        if (searchBox != null) {
            searchBox.setSuggestion(null);
        }
        if (query.strip().isEmpty()) {
            return;
        }
        if (ClientPlayNetworking.canSend(SearchLinkedChestPayload.TYPE)) {
            LinkedChestClientState.expectServerMenuSwitchWithSearchFocus(currentMousePosition());
            ClientPlayNetworking.send(new SearchLinkedChestPayload(query));
        }
    }

    /**
     * Raw window coordinates, not GUI-scaled, so they can be written straight back into the mouse
     * handler.
     */
    private static LinkedChestClientState.MousePosition currentMousePosition() {
        Minecraft client = Minecraft.getInstance();
        return new LinkedChestClientState.MousePosition(client.mouseHandler.xpos(), client.mouseHandler.ypos());
    }

    /**
     * The stored position is consumed, so it is applied at most once. It is clamped to the
     * window's pixel bounds (a width of 854 turns x 900 into 853) and written into both the
     * handler fields and the OS cursor. The screen then gets a scaled move so hover state is
     * correct at once.
     */
    private static void restoreMouseAfterMenuSwitch(Minecraft client, Screen screen) {
        LinkedChestClientState.MousePosition mousePosition = LinkedChestClientState.consumeMousePositionAfterMenuSwitch();
        if (mousePosition == null || !(screen instanceof ContainerScreen)) {
            return;
        }

        Window window = client.getWindow();
        double x = clamp(mousePosition.x(), 0, Math.max(0, window.getScreenWidth() - 1));
        double y = clamp(mousePosition.y(), 0, Math.max(0, window.getScreenHeight() - 1));
        MouseHandlerAccessor mouseHandler = (MouseHandlerAccessor) client.mouseHandler;
        mouseHandler.obvorio$setXpos(x);
        mouseHandler.obvorio$setYpos(y);
        GLFW.glfwSetCursorPos(window.handle(), x, y);
        screen.mouseMoved(client.mouseHandler.getScaledXPos(window), client.mouseHandler.getScaledYPos(window));
        screen.afterMouseMove();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * While the box has focus the inventory key is blocked, so typing that letter in the box does
     * not close the screen.
     */
    private static boolean allowKeyPress(Screen screen, KeyEvent event) {
        return searchBox == null || !searchBox.isFocused() || !isInventoryKey(event);
    }

    // Middle click on an item searches for it instead of the vanilla action
    private static boolean allowMouseClick(Screen screen, MouseButtonEvent event) {
        // Vanilla handling is cancelled only when a search was actually started.
        return event.button() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE || !searchHoveredItem(screen, event.x(), event.y());
    }

    /**
     * A plain letter typed while the box is unfocused focuses it first, so the letter goes into
     * the box; the inventory key is left alone so it still works.
     */
    private static void beforeKeyPress(Screen screen, KeyEvent event) {
        if (searchBox != null && !searchBox.isFocused() && isPlainLetterKey(event) && !isInventoryKey(event)) {
            searchBox.setFocused(true);
            screen.setFocused(searchBox);
        }
    }

    /**
     * A click outside the box drops its focus but leaves all its text selected, so a letter that
     * refocuses the box replaces the old query.
     */
    private static void beforeMouseClick(Screen screen, MouseButtonEvent event) {
        if (searchBox != null && searchBox.isFocused() && !searchBox.isMouseOver(event.x(), event.y())) {
            selectAllSearchText();
            screen.setFocused(null);
        }
    }

    private static void selectAllSearchText() {
        searchBox.moveCursorToEnd(false);
        searchBox.setHighlightPos(0);
        searchBox.setFocused(false);
    }

    /**
     * Creative players keep the vanilla middle click. The hovered item's display name becomes a
     * placeholder query, and query() is checked afterwards because the state may reduce it to
     * blank; in that case the click passes through.
     */
    private static boolean searchHoveredItem(Screen screen, double mouseX, double mouseY) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.player.isCreative() || !(screen instanceof ContainerScreen containerScreen) || !LinkedChestClientState.hasLinkedChests()) {
            return false;
        }

        Slot slot = hoveredItemSlot(containerScreen, mouseX, mouseY);
        if (slot == null) {
            return false;
        }

        LinkedChestClientState.setPlaceholderSearchQuery(slot.getItem().getHoverName().getString());
        if (LinkedChestClientState.query().isBlank()) {
            return false;
        }

        if (searchBox != null && searchBox.isFocused()) {
            selectAllSearchText();
            screen.setFocused(null);
        }
        refreshCurrentScreen(Minecraft.getInstance());
        if (ClientPlayNetworking.canSend(SearchLinkedChestPayload.TYPE)) {
            // This variant does not ask for search focus after the switch, unlike typed searches.
            LinkedChestClientState.expectServerMenuSwitch(currentMousePosition());
            ClientPlayNetworking.send(new SearchLinkedChestPayload(LinkedChestClientState.query()));
        }
        return true;
    }

    /**
     * Scans all slots, player inventory included, and returns the first non-empty one whose 16x16
     * area, offset from the container origin, holds the cursor.
     */
    private static Slot hoveredItemSlot(ContainerScreen containerScreen, double mouseX, double mouseY) {
        int rowCount = containerScreen.getMenu().getRowCount();
        int imageHeight = 114 + rowCount * 18;
        int left = (containerScreen.width - CONTAINER_WIDTH) / 2;
        int top = (containerScreen.height - imageHeight) / 2;
        for (Slot slot : containerScreen.getMenu().slots) {
            if (!slot.getItem().isEmpty() && isMouseOverSlot(mouseX, mouseY, left + slot.x, top + slot.y)) {
                return slot;
            }
        }
        return null;
    }

    private static boolean isMouseOverSlot(double mouseX, double mouseY, int slotX, int slotY) {
        return mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16;
    }

    // A-Z without Ctrl, Alt or Super held
    private static boolean isPlainLetterKey(KeyEvent event) {
        return event.key() >= GLFW.GLFW_KEY_A
                && event.key() <= GLFW.GLFW_KEY_Z
                && !event.hasControlDownWithQuirk()
                && !event.hasAltDown()
                && (event.modifiers() & GLFW.GLFW_MOD_SUPER) == 0;
    }

    private static boolean isInventoryKey(KeyEvent event) {
        Minecraft client = Minecraft.getInstance();
        return client.options.keyInventory.matches(event);
    }

    /**
     * Replaces the whole value with the suggestion, but only one that the box's text starts, as
     * its shown ending does. When there is nothing to accept, Tab falls through to default
     * handling.
     */
    private static boolean acceptSuggestion(EditBox box) {
        String suggestion = LinkedChestClientState.suggestion();
        if (suggestionSuffix(box.getValue(), suggestion) == null) {
            return false;
        }
        box.setValue(suggestion);
        box.moveCursorToEnd(false);
        return true;
    }

    /**
     * Prefix match that ignores case and surrounding spaces, returning the rest of the suggestion
     * in its own case. Example: query " dia" and suggestion "Diamond" give "dia" and "diamond", a
     * match, so the result is "mond".
     */
    private static String suggestionSuffix(String query, String suggestion) {
        if (query.isBlank() || suggestion.isBlank()) {
            return null;
        }
        String normalizedQuery = query.strip().toLowerCase(Locale.ROOT);
        String normalizedSuggestion = suggestion.toLowerCase(Locale.ROOT);
        if (!normalizedSuggestion.startsWith(normalizedQuery)) {
            return null;
        }
        return suggestion.substring(query.strip().length());
    }

    private static void highlightMatchingSlots(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress) {
        if (!(screen instanceof ContainerScreen containerScreen) || !LinkedChestClientState.isSearching()) {
            return;
        }

        int rowCount = containerScreen.getMenu().getRowCount();
        // Only the first rows * 9 slots are chest slots; the player inventory slots after them are
        // never highlighted.
        int chestSlotCount = rowCount * 9;
        int imageHeight = 114 + rowCount * 18;
        int left = (screen.width - CONTAINER_WIDTH) / 2;
        int top = (screen.height - imageHeight) / 2;
        for (int i = 0; i < chestSlotCount; i++) {
            Slot slot = containerScreen.getMenu().slots.get(i);
            if (!LinkedChestClientState.matchesSearchedItem(slot.getItem())) {
                continue;
            }

            int slotX = left + slot.x;
            int slotY = top + slot.y;
            // A 16x16 translucent fill with an 18x18 outline one pixel outside it.
            graphics.fill(slotX, slotY, slotX + 16, slotY + 16, HIGHLIGHT_FILL);
            graphics.outline(slotX - 1, slotY - 1, 18, 18, HIGHLIGHT_OUTLINE);
        }
    }

    private static void drawPageDots(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress) {
        if (!(screen instanceof ContainerScreen containerScreen) || !LinkedChestClientState.hasMultipleChests()) {
            return;
        }

        int rowCount = containerScreen.getMenu().getRowCount();
        int imageHeight = 114 + rowCount * 18;
        int left = (screen.width - CONTAINER_WIDTH) / 2;
        int top = (screen.height - imageHeight) / 2;
        // Just below the chest rows; with 3 rows this is top + 76.
        int y = top + 18 + rowCount * 18 + 4;
        int count = LinkedChestClientState.switchTargetCount();
        int activeIndex = LinkedChestClientState.activeSwitchTargetIndex();
        // Example: 10 targets with index 7 active give start 4, clamped to the range 0..4, so dots
        // 4 to 9 are shown.
        int firstIndex = firstVisibleDotIndex(count, activeIndex);
        int visibleCount = Math.min(count, MAX_VISIBLE_DOTS);
        int x = dotStripX(left);
        for (int i = 0; i < visibleCount; i++) {
            int pageIndex = firstIndex + i;
            int dotX = x + i * DOT_SPACING;
            if (pageIndex == activeIndex) {
                graphics.fill(dotX - 2, y - 2, dotX + DOT_SIZE + 2, y + DOT_SIZE + 2, DOT_ACTIVE_GLOW);
                graphics.fill(dotX, y, dotX + DOT_SIZE, y + DOT_SIZE, DOT_ACTIVE);
            } else {
                graphics.fill(dotX + 1, y + 1, dotX + DOT_SIZE + 1, y + DOT_SIZE + 1, DOT_INACTIVE_SHADOW);
                graphics.fill(dotX, y, dotX + DOT_SIZE, y + DOT_SIZE, DOT_INACTIVE);
            }
        }
    }

    /**
     * Drawn right of the container and bottom-aligned with it. If it would run past the screen
     * edge, it is moved inside the container's right edge, but not left of x 4. Each line is drawn
     * twice, offset by one pixel, to make a shadow.
     */
    private static void drawClusterInfo(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickProgress) {
        if (!(screen instanceof ContainerScreen containerScreen) || LinkedChestClientState.obstructedChests() <= 0) {
            return;
        }

        List<String> lines = new ArrayList<>();
        lines.add("Obstructed Chests: " + LinkedChestClientState.obstructedChests());
        int rowCount = containerScreen.getMenu().getRowCount();
        int imageHeight = 114 + rowCount * 18;
        int left = (screen.width - CONTAINER_WIDTH) / 2;
        int top = (screen.height - imageHeight) / 2;
        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, Screens.getFont(screen).width(line));
        }

        int x = left + CONTAINER_WIDTH + 8;
        int y = top + imageHeight - lines.size() * Screens.getFont(screen).lineHeight;
        if (x + maxWidth > screen.width - 4) {
            x = Math.max(4, left + CONTAINER_WIDTH - maxWidth - INLINE_SEARCH_RIGHT_MARGIN);
        }

        for (String line : lines) {
            graphics.text(Screens.getFont(screen), line, x + 1, y + 1, INFO_SHADOW_COLOR, false);
            graphics.text(Screens.getFont(screen), line, x, y, INFO_TEXT_COLOR, false);
            y += Screens.getFont(screen).lineHeight;
        }
    }

    private record SearchLayout(int x, int y, int width, int height) {
    }

    /**
     * Example: 3 targets give 5 + 2 * 7 = 19 px.
     */
    private static int dotStripWidth() {
        int visibleCount = Math.min(LinkedChestClientState.switchTargetCount(), MAX_VISIBLE_DOTS);
        return visibleCount <= 0 ? 0 : DOT_SIZE + (visibleCount - 1) * DOT_SPACING;
    }

    /**
     * Right-aligns a notional group of two arrow widths, two gaps and the dots, 4 px from the
     * container's right edge; only the dots are drawn here. With 3 targets the group is 75 wide,
     * starts at left + 97, and the dots start at left + 125.
     */
    private static int paginationGroupLeft(int containerLeft) {
        return containerLeft + CONTAINER_WIDTH - SEARCH_MARGIN - paginationGroupWidth();
    }

    private static int paginationGroupWidth() {
        return BUTTON_WIDTH * 2 + ARROW_DOT_GAP * 2 + dotStripWidth();
    }

    private static int dotStripX(int containerLeft) {
        return paginationGroupLeft(containerLeft) + BUTTON_WIDTH + ARROW_DOT_GAP;
    }

    private static int firstVisibleDotIndex(int count, int activeIndex) {
        if (count <= MAX_VISIBLE_DOTS) {
            return 0;
        }
        int centeredStart = activeIndex - MAX_VISIBLE_DOTS / 2;
        return Math.clamp(centeredStart, 0, count - MAX_VISIBLE_DOTS);
    }

    private LinkedChestScreenControls() {
    }
}
