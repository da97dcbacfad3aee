/*
 * Draws and drives the bag container screen. It fits a BagLayout to the window, filters the
 * selected group's slots by the search text, and hands the matching slots and scroll row to the
 * menu, which places the slots. Tab, edit and carried-item actions are sent to the server as
 * BagGroupPackets actions; when new group state comes back, groupsChanged resets search and scroll
 * and rebuilds the widgets. Every scroll change from the wheel or the bar ends in layout, and the
 * background pass re-runs layout each frame, so slot positions always follow the current filter.
 */
package dev.elterel.client;

import dev.elterel.BagGroupPackets;
import dev.elterel.BagGroups;
import dev.elterel.BagLayout;
import dev.elterel.BagMenu;
import dev.elterel.ElteRel;
import dev.elterel.calibration.CalibrationControls;
import dev.elterel.platform.ClientHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagScreen extends AbstractContainerScreen<BagMenu> {
    private EditBox search;
    /**
     * Kept outside the edit box so a widget rebuild can restore the typed text.
     */
    private String query = "";
    /**
     * scroll is the first visible row of matches, not a pixel offset. visibleRows and panelHeight
     * are replaced in init from the fitted layout.
     */
    private int scroll, visibleRows = 6, panelHeight = BagMenu.HEIGHT;
    private BagLayout display = BagLayout.defaults();
    /**
     * Menu slot indices that pass the search, in the order menu.groupSlots gives them.
     */
    private List<Integer> matches = List.of();
    private boolean scrollDragging;
    /**
     * Index of the page of group tabs being shown; it is clamped in init when the group count
     * changes.
     */
    private int tabPage;

    public BagScreen(BagMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, BagMenu.WIDTH, BagMenu.HEIGHT);
    }

    public EditBox search() { return search; }
    public int scrollRow() { return scroll; }
    public BagLayout displayLayout() { return display; }
    /**
     * Counts the cells on the page that have no match to show. That is visibleCells minus the
     * matches drawn from firstIndex onward, capped at visibleRows times columns, and never below
     * zero. For example, 54 visible cells, 40 matches, first index 0 and a 6 by 9 page gives 54
     * minus 40, which is 14.
     */
    public int lockedCells() { return Math.max(0, display.visibleCells(matches.size(), scroll) - Math.min(matches.size() - display.firstIndex(scroll),
            visibleRows * display.columns())); }
    public List<Integer> matchedSlots() { return List.copyOf(matches); }
    public int getContainerX() { return leftPos; }
    public int getContainerY() { return topPos; }
    public int getContainerWidth() { return display.width(); }
    public int getContainerHeight() { return panelHeight; }

    /**
     * A blank name falls back to a translated label: group id 0 gets group_first, and any other id
     * gets group_number with the id as its argument.
     */
    public static Component groupName(BagGroups.Group group) {
        return group.name().isBlank() ? Component.translatable(group.id() == 0 ? "elterel.group_first"
                : "elterel.group_number", group.id()) : Component.literal(group.name());
    }

    /**
     * An icon id that resolves to null or to air is shown as a chest.
     */
    public static ItemStack groupIcon(String icon) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(icon));
        return item == null || item == Items.AIR ? new ItemStack(Items.CHEST) : new ItemStack(item);
    }

    /**
     * Called after group state arrives. The tab page is moved to the one holding the selected
     * group. With 9 columns there are (162 - 72) / 22 = 4 tabs per page, so a selected group at
     * index 5 lands on page 1. Widgets are rebuilt only if this screen is the one currently
     * showing.
     */
    public void groupsChanged() {
        scroll = 0;
        query = "";
        int tabs = Math.max(1, (display.columns() * 18 - 72) / 22);
        for (int i = 0; i < menu.groups().groups().size(); i++) if (menu.groups().groups().get(i).id() == menu.selectedGroup()) tabPage = i / tabs;
        if (minecraft != null && ClientPlatform.screen(minecraft) == this) rebuildWidgets();
    }

    /**
     * The previous result is cleared first so the feedback shown belongs to this action. The
     * packet carries the groups revision the client holds. Returns false without sending when the
     * action channel is unavailable.
     */
    public boolean groupAction(int operation, int group, int size, String name, String icon, int palette) {
        menu.clearGroupResult();
        if (!ClientHooks.ClientPlayNetworking.canSend(BagGroupPackets.Action.TYPE)) return false;
        ClientHooks.ClientPlayNetworking.send(new BagGroupPackets.Action(menu.containerId, menu.groups().revision(),
                operation, group, size, name, icon, palette));
        return true;
    }

    /**
     * A server result wins over the read-only notice. The value is used as the suffix of an
     * "elterel." translation key, and an empty value means nothing is shown.
     */
    private String groupFeedback() {
        return !menu.groupResult().isEmpty() ? menu.groupResult() : menu.groupsReadOnly() ? "group_read_only" : "";
    }

    private void editGroup(boolean create) {
        // While the cursor carries a stack, no editor opens; a SELECT action for the current group
        // is sent instead.
        if (!menu.getCarried().isEmpty()) { groupAction(BagGroupPackets.SELECT, menu.selectedGroup(), 0, "", "minecraft:chest", 0); return; }
        ClientPlatform.setScreen(minecraft, new BagGroupEditor(this, create));
    }

    @Override
    protected void init() {
        // The layout is fitted before super.init so the sizes below are ready when the widgets are
        // built.
        display = BagDisplaySettings.get().fit(width, height);
        visibleRows = display.visibleRows();
        panelHeight = display.height();
        scrollDragging = false;
        super.init();
        // super.init centres on the fixed BagMenu size. The position is recomputed here from the
        // fitted width and height, which can differ.
        leftPos = (width - display.width()) / 2;
        topPos = (height - panelHeight) / 2;
        // Clears the slot hovered before the rebuild, since layout may move or hide slots.
        hoveredSlot = null;
        search = addRenderableWidget(new EditBox(font, leftPos + BagMenu.GRID_X, topPos + 42,
                display.columns() * 18 - 2, 18, Component.translatable("elterel.search")));
        search.setMaxLength(100);
        search.setHint(Component.translatable("elterel.search"));
        search.setValue(query);
        // Every edit jumps back to the top row and refilters.
        search.setResponder(value -> { query = value; scroll = 0; layout(); });
        addRenderableWidget(new BagButton(leftPos + 16, topPos + 99, 88, 18,
                Component.translatable("elterel.feature_settings_short"),
                () -> ClientPlatform.setScreen(minecraft, new BagFeatureScreen(this))));
        // Server feedback also appears as the search box tooltip.
        if (!groupFeedback().isEmpty()) search.setTooltip(Tooltip.create(Component.translatable("elterel." + groupFeedback())));
        addRenderableWidget(new BagCapacityMeter(leftPos + 16, topPos + 120, 88,
                Component.translatable("elterel.capacity_group"), () -> BagCapacityView.group(menu, menu.selectedGroup()),
                () -> groupName(menu.groups().group(menu.selectedGroup()))));
        addRenderableWidget(new BagCapacityMeter(leftPos + 16, topPos + 138, 88,
                Component.translatable("elterel.capacity_bag"), () -> BagCapacityView.total(menu),
                () -> Component.translatable("elterel.capacity_slots_hint")));
        addRenderableWidget(new BagButton(leftPos + 16, topPos + panelHeight - 68, 88, 18,
                Component.translatable("elterel.display_columns", BagDisplaySettings.get().columns()),
                () -> changeDisplay(true)));
        addRenderableWidget(new BagButton(leftPos + 16, topPos + panelHeight - 47, 88, 18,
                Component.translatable("elterel.display_rows", BagDisplaySettings.get().visibleRows()),
                () -> changeDisplay(false)));
        // The calibration button is always added but is visible only when calibration controls are
        // enabled for "elterel".
        addRenderableWidget(new BagButton(leftPos + 16, topPos + panelHeight - 26, 88, 18,
                Component.translatable("elterel.calibrate"),
                () -> ClientPlatform.setScreen(minecraft, new BagTuningScreen(this)))).visible =
                CalibrationControls.enabled("elterel");
        // layout runs before the tabs are built, so the menu's slots are placed and scroll is
        // clamped.
        layout();
        int tabs = Math.max(1, (display.columns() * 18 - 72) / 22);
        // Ceiling division: 5 groups at 4 tabs per page gives 2 pages.
        int pages = (menu.groups().groups().size() + tabs - 1) / tabs;
        // Pulls tabPage back into range after groups were removed.
        tabPage = Math.clamp(tabPage, 0, pages - 1);
        List<BagGroups.Group> groups = menu.groups().groups();
        // Adds only this page's slice of groups, spaced 22 pixels apart from the grid's left edge.
        // Clicking a tab sends SELECT for that group's id.
        for (int i = tabPage * tabs; i < Math.min(groups.size(), (tabPage + 1) * tabs); i++) {
            BagGroups.Group group = groups.get(i);
            addRenderableWidget(new BagIconButton(leftPos + BagMenu.GRID_X + (i - tabPage * tabs) * 22, topPos + 10,
                    groupIcon(group.icon()), BagGroups.PALETTE.get(group.palette()), group.id() == menu.selectedGroup(), groupName(group),
                    () -> groupAction(BagGroupPackets.SELECT, group.id(), 0, "", "minecraft:chest", 0)));
        }
        int right = leftPos + display.width() - 14;
        BagButton add = addRenderableWidget(new BagButton(right - 18, topPos + 11, 18, 18,
                Component.literal("+"), () -> editGroup(true)));
        add.setTooltip(Tooltip.create(Component.translatable("elterel.group_create")));
        // Creating a group is blocked when the groups are read-only or when MAX_GROUPS is reached.
        add.active = !menu.groupsReadOnly() && groups.size() < BagGroups.MAX_GROUPS;
        BagButton edit = addRenderableWidget(new BagButton(right - 50, topPos + 11, 30, 18,
                Component.translatable("elterel.group_edit_short"), () -> editGroup(false)));
        edit.active = !menu.groupsReadOnly();
        BagButton page = addRenderableWidget(new BagButton(right - 70, topPos + 11, 18, 18,
                Component.literal(">"), () -> { tabPage = (tabPage + 1) % pages; rebuildWidgets(); }));
        page.active = pages > 1;
        IpnCompatibility.configure(this);
    }

    /**
     * Rescales scroll so roughly the same items stay at the top. Scroll 4 at 9 columns is 36 items
     * in; switching to 12 columns gives 4 * 9 / 12 = 3 rows, which is also 36. rebuildWidgets runs
     * init again, which refits the layout and clamps scroll through layout.
     */
    private void changeDisplay(boolean columns) {
        BagLayout settings = BagDisplaySettings.get();
        BagLayout next = columns ? settings.nextColumns() : settings.nextRows();
        scroll = scroll * display.columns() / next.columns();
        BagDisplaySettings.set(next);
        rebuildWidgets();
    }

    /**
     * An empty or whitespace-only query keeps every slot, empty ones included. Otherwise a slot
     * matches when it holds a stack whose lower-cased display name, or whose registry id, contains
     * the query. For example, "stone" also matches minecraft:cobblestone. The clamped scroll and
     * the matches are then passed to menu.layout, which positions the slots.
     */
    private void layout() {
        ArrayList<Integer> result = new ArrayList<>();
        String needle = query.strip().toLowerCase(Locale.ROOT);
        for (int i : menu.groupSlots()) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (needle.isEmpty() || !stack.isEmpty() && (stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle)
                    || BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().contains(needle))) result.add(i);
        }
        matches = List.copyOf(result);
        scroll = Math.clamp(scroll, 0, maxScroll());
        menu.layout(matches, scroll, display);
    }

    private int maxScroll() { return display.maxScroll(matches.size()); }

    /**
     * Uses the fitted panel size rather than the fixed image size, so clicks inside a wider panel
     * do not count as outside.
     */
    protected boolean hasClickedOutside(double mx, double my, int xo, int yo) {
        return mx < xo || my < yo || mx >= xo + display.width() || my >= yo + panelHeight;
    }

    /**
     * The track height is scaled by the visible share of rows, with at least 8 pixels. Six visible
     * rows out of 12 display rows on a 108-pixel track gives 54. When all rows fit, the thumb
     * fills the track.
     */
    private int thumbHeight() {
        int track = visibleRows * 18;
        return Math.max(8, (int) (track * Math.min(1, (float) visibleRows / Math.max(1, display.displayRows(matches.size())))));
    }

    /**
     * Maps the pointer, taken as the thumb's centre, across the thumb's travel onto 0 to
     * maxScroll. With travel 54 and maxScroll 6, a pointer halfway along the travel gives row 3.
     * Zero travel pins scroll to 0 and avoids dividing by zero.
     */
    private void scrollTo(double y) {
        int travel = visibleRows * 18 - thumbHeight();
        scroll = travel == 0 ? 0 : Math.clamp((int) Math.round((y - (topPos + BagMenu.GRID_Y) - thumbHeight() / 2.0) / travel * maxScroll()), 0, maxScroll());
        layout();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // The wheel works over the grid rows, from x 120 to 12 pixels past the bar's left edge.
        // Each event moves one row, in the direction of the sign of sy.
        if (mx >= leftPos + 120 && mx < leftPos + display.scrollbarX() + 12 && my >= topPos + BagMenu.GRID_Y && my < topPos + BagMenu.GRID_Y + visibleRows * 18) {
            scroll = Math.clamp(scroll - (int) Math.signum(sy), 0, maxScroll());
            layout();
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Dragging the bar starts only on the left button (0), only on the 9 pixel bar, and only
        // when there is something to scroll.
        if (event.button() == 0 && event.x() >= leftPos + display.scrollbarX() && event.x() < leftPos + display.scrollbarX() + 9
                && event.y() >= topPos + BagMenu.GRID_Y && event.y() < topPos + BagMenu.GRID_Y + visibleRows * 18 && maxScroll() > 0) {
            // Set before scrollTo so later drag events keep moving the bar until the left button
            // is released.
            scrollDragging = true;
            scrollTo(event.y());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (scrollDragging && event.button() == 0) { scrollTo(event.y()); return true; }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Only the release that ends a bar drag is consumed; other releases reach the container.
        if (scrollDragging && event.button() == 0) { scrollDragging = false; return true; }
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape always closes. While the search box has focus it takes every other key, so typing
        // cannot trigger container keys or the OPEN key. Otherwise the OPEN key also closes the
        // screen.
        if (event.isEscape()) { onClose(); return true; }
        if (search != null && search.isFocused()) { search.keyPressed(event); return true; }
        if (BackpackClient.OPEN.matches(event)) { onClose(); return true; }
        return super.keyPressed(event);
    }

    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // Filtering again each frame keeps matches and slot positions in step with item changes in
        // the slots.
        layout();
        g.fill(0, 0, width, height, 0xB0090807);
        frame(g, leftPos, topPos, display.width(), panelHeight);
        // ORing in a full alpha byte makes the selected group's palette colour opaque before the
        // panel is filled with it.
        int background = 0xFF000000 | BagGroups.PALETTE.get(menu.groups().group(menu.selectedGroup()).palette());
        g.fill(leftPos + 8, topPos + 34, leftPos + display.width() - 8, topPos + panelHeight - 8, background);
        g.fill(leftPos + 10, topPos + 10, leftPos + display.width() - 10, topPos + 31, 0xFF11100E);
        g.fill(leftPos + 10, topPos + 31, leftPos + display.width() - 10, topPos + 33, 0xFF9D302B);
        g.fill(leftPos + 12, topPos + 40, leftPos + 108, topPos + panelHeight - 12, 0xFF1C1813);
        g.fill(leftPos + 111, topPos + 40, leftPos + 112, topPos + panelHeight - 12, 0xFF564632);
        g.nextStratum();
        // The matrix is pushed and popped so the 4x scale for the bag item does not carry over to
        // later drawing.
        g.pose().pushMatrix();
        g.pose().translate(leftPos + 28, topPos + 53);
        g.pose().scale(4, 4);
        g.item(new ItemStack(ElteRel.ITEMS.get(menu.color())), 0, 0);
        g.pose().popMatrix();
        g.nextStratum();
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            int x = leftPos + slot.x, y = topPos + slot.y;
            g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF5C4B36);
            // Slots below BagMenu.CAPACITY get one cell shade; the remaining slots get another.
            g.fill(x, y, x + 16, y + 16, slot.index < BagMenu.CAPACITY ? 0xFF181613 : 0xFF30291F);
            g.fill(x, y, x + 16, y + 1, 0xFF0E0D0B);
        }
        // The same count as lockedCells: cells from the last shown match up to the visible cell
        // count get a lock drawing instead of a slot.
        int cells = display.visibleCells(matches.size(), scroll);
        int shown = Math.min(matches.size() - display.firstIndex(scroll), visibleRows * display.columns());
        for (int i = shown; i < cells; i++) lock(g, leftPos + display.storageX(i), topPos + display.storageY(i));
        g.nextStratum();
        int track = visibleRows * 18, x = leftPos + display.scrollbarX();
        g.fill(x, topPos + BagMenu.GRID_Y, x + 9, topPos + BagMenu.GRID_Y + track, 0xFF13110E);
        int thumb = thumbHeight();
        // The thumb offset is scroll * (track - thumb) / maxScroll. Row 3 of 6 with a 108-pixel
        // track and a 54-pixel thumb puts it 27 pixels down. With nothing to scroll, the thumb
        // sits at the top.
        int yy = topPos + BagMenu.GRID_Y + (maxScroll() == 0 ? 0 : scroll * (track - thumb) / maxScroll());
        g.fill(x + 1, yy, x + 8, yy + thumb, 0xFF9D8060);
        g.nextStratum();
    }

    /**
     * Builds a padlock from filled rectangles inside an 18-pixel cell outline.
     */
    private static void lock(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF493C2D);
        g.fill(x, y, x + 16, y + 16, 0xFF151310);
        g.fill(x + 5, y + 3, x + 11, y + 9, 0xFF8C795C);
        g.fill(x + 7, y + 5, x + 9, y + 8, 0xFF151310);
        g.fill(x + 4, y + 8, x + 12, y + 14, 0xFF8C795C);
        g.fill(x + 7, y + 10, x + 9, y + 12, 0xFF211B16);
    }

    /**
     * Draws a 3-pixel outer border, the panel fill, 70 speckles, and short dashes every 7 pixels
     * along each edge. The speckle positions come from fixed modular arithmetic, so the pattern is
     * the same every frame for a given size.
     */
    public static void frame(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xFF0A0908);
        g.fill(x, y, x + w, y + h, 0xFF26201A);
        for (int i = 0; i < 70; i++) {
            int px = x + Math.floorMod(i * 53 + 7, w - 8) + 4, py = y + Math.floorMod(i * 37 + 19, h - 8) + 4;
            g.fill(px, py, px + 2 + i % 5, py + 1, 0xFF30281F);
        }
        for (int i = 8; i < w - 8; i += 7) { g.fill(x + i, y + 4, x + i + 3, y + 5, 0xFF65523B); g.fill(x + i, y + h - 5, x + i + 3, y + h - 4, 0xFF65523B); }
        for (int i = 10; i < h - 10; i += 7) { g.fill(x + 4, y + i, x + 5, y + i + 3, 0xFF65523B); g.fill(x + w - 5, y + i, x + w - 4, y + i + 3, 0xFF65523B); }
    }

    /**
     * Coordinates here are relative to the panel's top-left corner.
     */
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        g.nextStratum();
        g.text(font, title, 18, 17, 0xFFE6D8BF, true);
        int yy = 162;
        for (FormattedCharSequence line : font.split(Component.translatable("elterel.storage_hint"), 82)) {
            // Stops wrapping the storage hint before it reaches the area reserved near the bottom
            // for the display and calibration buttons.
            if (yy + 9 > panelHeight - 76) break;
            g.text(font, line, 19, yy, 0xFFAD9C81, true);
            yy += 11;
        }
        // The player inventory label follows the grid down as visibleRows grows.
        g.text(font, playerInventoryTitle, BagMenu.GRID_X, 77 + visibleRows * 18, 0xFFAD9C81, true);
        if (!query.isBlank() && matches.isEmpty()) g.centeredText(font, Component.translatable("elterel.no_results"),
                BagMenu.GRID_X + display.columns() * 9, 88, 0xFFAD9C81);
        // The feedback text is cut to the grid's pixel width so it stays above the slots on one
        // line.
        if (!groupFeedback().isEmpty()) g.text(font, font.plainSubstrByWidth(Component.translatable("elterel." + groupFeedback()).getString(),
                display.columns() * 18), BagMenu.GRID_X, 34, 0xFFFFB7A3, false);
        IpnCompatibility.configure(this);
    }
}
