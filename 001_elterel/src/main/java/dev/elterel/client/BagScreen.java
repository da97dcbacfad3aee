/*
 * Draws and drives the bag container screen: group tabs, a search box, capacity meters and display
 * buttons sit around the menu's slot grid, and the grid shows only slots that match the search.
 * layout() is the hub: it rebuilds matches from the menu's group slots, clamps scroll to the
 * layout's range and passes both to the menu so the slots move. The search callback, wheel,
 * scrollbar drag and m_7286_ all call it. Group changes go to the server as BagGroupPackets.Action
 * with the menu id and groups revision. Query, scroll and tabPage survive each m_7856_ rebuild,
 * which reads them back.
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

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagScreen extends AbstractContainerScreen<BagMenu> {
    private EditBox search;
    /**
     * Search text is kept here, not only in the box, so m_7856_ can put it back into the new
     * EditBox; groupsChanged clears it.
     */
    private String query = "";
    /**
     * First visible row of the filtered grid, clamped by layout() to 0..maxScroll().
     */
    private int scroll;
    private int visibleRows = 6;
    private int panelHeight = BagMenu.HEIGHT;
    private BagLayout display = BagLayout.defaults();
    /**
     * Menu slot indices that pass the current search, in groupSlots order; layout() replaces the
     * list each time it runs.
     */
    private List<Integer> matches = List.of();
    /**
     * Set by a left press on the scrollbar strip, so later drags keep moving the thumb until the
     * button is released.
     */
    private boolean scrollDragging;
    /**
     * Page of group tabs now shown; each page holds as many tabs as fit across the grid width.
     */
    private int tabPage;

    public BagScreen(BagMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Sets the fixed menu size; m_7856_ later centres the panel on the fitted layout's width
        // and height instead.
        f_97726_ = BagMenu.WIDTH;
        f_97727_ = BagMenu.HEIGHT;
    }

    public EditBox search() { return search; }
    public int scrollRow() { return scroll; }
    public BagLayout displayLayout() { return display; }
    /**
     * Reserved cells in view that hold no match, which m_7286_ draws as locks with the same
     * arithmetic. For example, 20 matches at scroll 0 with 9 columns and 6 rows give min(20, 54) =
     * 20 shown, so if visibleCells reported 27 the result is 7; max(0, …) keeps it from going
     * negative.
     */
    public int lockedCells() {
        return Math.max(0, display.visibleCells(matches.size(), scroll)
                - Math.min(matches.size() - display.firstIndex(scroll),
                visibleRows * display.columns()));
    }
    public List<Integer> matchedSlots() { return List.copyOf(matches); }
    public int getContainerX() { return f_97735_; }
    public int getContainerY() { return f_97736_; }
    public int getContainerWidth() { return display.width(); }
    public int getContainerHeight() { return panelHeight; }

    /**
     * A blank name falls back to a translated label that takes the id as its argument, with its
     * own key for id 0.
     */
    public static Component groupName(BagGroups.Group group) {
        return group.name().isBlank()
                ? Component.m_237110_(group.id() == 0
                ? "elterel.group_first"
                : "elterel.group_number", group.id())
                : Component.m_237113_(group.name());
    }

    /**
     * Unknown or malformed ids and the air item all fall back to a fixed icon, so a tab never
     * shows an empty stack.
     */
    public static ItemStack groupIcon(String icon) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(icon));
        return item == null || item == Items.f_41852_
                ? new ItemStack(Items.f_42009_)
                : new ItemStack(item);
    }

    public void groupsChanged() {
        scroll = 0;
        query = "";
        // Tabs per page are the grid width (columns*18), less 72 pixels, divided by 22 per tab,
        // and at least one; 9 columns give (162-72)/22 = 4. m_7856_ uses the same formula, and the
        // two must stay in step.
        int tabs = Math.max(1, (display.columns() * 18 - 72) / 22);
        // Finds the selected group's position in the list and moves to the page that holds it, so
        // its tab stays visible after the list changes.
        for (int i = 0; i < f_97732_.groups().groups().size(); i++) {
            if (f_97732_.groups().groups().get(i).id() == f_97732_.selectedGroup()) {
                tabPage = i / tabs;
            }
        }
        // m_232761_ is called only while ClientPlatform reports this screen as the current one.
        if (f_96541_ != null && ClientPlatform.screen(f_96541_) == this) {
            m_232761_();
        }
    }

    /**
     * Clears the previous result first. Returns false without sending when the channel can't carry
     * the Action type. The packet carries the menu's f_38840_ and the groups revision with the
     * requested change.
     */
    public boolean groupAction(int operation, int group, int size, String name,
                               String icon, int palette) {
        f_97732_.clearGroupResult();
        if (!ClientHooks.ClientPlayNetworking.canSend(BagGroupPackets.Action.TYPE)) {
            return false;
        }
        ClientHooks.ClientPlayNetworking.send(new BagGroupPackets.Action(f_97732_.f_38840_,
                f_97732_.groups().revision(), operation, group, size, name, icon,
                palette));
        return true;
    }

    /**
     * Returns a key suffix under "elterel.": the server's last group result if there is one,
     * otherwise group_read_only for read-only groups, otherwise empty, which means show nothing.
     */
    private String groupFeedback() {
        return !f_97732_.groupResult().isEmpty()
                ? f_97732_.groupResult()
                : f_97732_.groupsReadOnly() ? "group_read_only" : "";
    }

    private void editGroup(boolean create) {
        // When the menu's m_142621_() stack is not empty, the editor isn't opened; a SELECT for
        // the current group is sent instead.
        if (!f_97732_.m_142621_().m_41619_()) {
            groupAction(BagGroupPackets.SELECT, f_97732_.selectedGroup(), 0, "", "minecraft:chest", 0);
            return;
        }
        ClientPlatform.setScreen(f_96541_, new BagGroupEditor(this, create));
    }

    @Override
    protected void m_7856_() {
        // visibleRows and panelHeight come from the layout fitted to the screen size, not straight
        // from the saved settings.
        display = BagDisplaySettings.get().fit(f_96543_, f_96544_);
        visibleRows = display.visibleRows();
        panelHeight = display.height();
        scrollDragging = false;
        super.m_7856_();
        // Centres the panel on the fitted width and panelHeight.
        f_97735_ = (f_96543_ - display.width()) / 2;
        f_97736_ = (f_96544_ - panelHeight) / 2;
        f_97734_ = null;
        search = m_142416_(new EditBox(f_96547_, f_97735_ + BagMenu.GRID_X, f_97736_ + 42,
                display.columns() * 18 - 2, 18,
                Component.m_237115_("elterel.search")));
        search.m_94199_(100);
        search.m_257771_(Component.m_237115_("elterel.search"));
        search.m_94144_(query);
        // Each edit stores the text, goes back to the top row and filters again.
        search.m_94151_(value -> {
            query = value;
            scroll = 0;
            layout();
        });
        m_142416_(new BagButton(
                f_97735_ + 16, f_97736_ + 99, 88, 18,
                Component.m_237115_("elterel.feature_settings_short"),
                () -> ClientPlatform.setScreen(f_96541_,
                        new BagFeatureScreen(this))));
        // The tooltip uses the same feedback key that m_280003_ draws above the grid.
        if (!groupFeedback().isEmpty()) {
            search.m_257544_(Tooltip
                    .m_257550_(Component.m_237115_(
                            "elterel." + groupFeedback())));
        }
        m_142416_(new BagCapacityMeter(f_97735_ + 16, f_97736_ + 120, 88,
                Component.m_237115_("elterel.capacity_group"),
                () -> BagCapacityView.group(f_97732_, f_97732_.selectedGroup()),
                () -> groupName(f_97732_.groups().group(f_97732_.selectedGroup()))));
        m_142416_(new BagCapacityMeter(f_97735_ + 16, f_97736_ + 138, 88,
                Component.m_237115_("elterel.capacity_bag"),
                () -> BagCapacityView.total(f_97732_),
                () -> Component.m_237115_("elterel.capacity_slots_hint")));
        // The column, row and calibration buttons are placed up from the panel bottom, so they
        // follow panelHeight; their labels show the saved settings, which the fitted layout may
        // not match.
        m_142416_(new BagButton(f_97735_ + 16, f_97736_ + panelHeight - 68,
                88, 18, Component.m_237110_("elterel.display_columns",
                BagDisplaySettings.get().columns()),
                () -> changeDisplay(true)));
        m_142416_(new BagButton(f_97735_ + 16, f_97736_ + panelHeight - 47,
                88, 18, Component.m_237110_("elterel.display_rows",
                BagDisplaySettings.get().visibleRows()),
                () -> changeDisplay(false)));
        // The calibration button's f_93624_ comes from CalibrationControls.enabled for the
        // "elterel" id.
        m_142416_(new BagButton(f_97735_ + 16, f_97736_ + panelHeight - 26,
                88, 18, Component.m_237115_("elterel.calibrate"),
                () -> ClientPlatform.setScreen(f_96541_,
                        new BagTuningScreen(this)))).f_93624_ =
                CalibrationControls.enabled("elterel");
        // Filters now so that matches and scroll are current for this rebuild.
        layout();

        int tabs = Math.max(1, (display.columns() * 18 - 72) / 22);
        // Pages round up: 9 groups at 4 tabs give (9+3)/4 = 3. tabPage is clamped because the
        // group list may have shrunk; with no groups, pages is 0 and the clamp still gives 0.
        int pages = (f_97732_.groups().groups().size() + tabs - 1) / tabs;
        tabPage = Math.max(0, Math.min(pages - 1, tabPage));
        List<BagGroups.Group> groups = f_97732_.groups().groups();
        // Only this page's groups get icon buttons, 22 pixels apart from the grid's left edge;
        // each button sends SELECT for its group.
        for (int i = tabPage * tabs;
             i < Math.min(groups.size(), (tabPage + 1) * tabs); i++) {
            BagGroups.Group group = groups.get(i);
            m_142416_(new BagIconButton(f_97735_ + BagMenu.GRID_X
                    + (i - tabPage * tabs) * 22, f_97736_ + 10,
                    groupIcon(group.icon()),
                    BagGroups.PALETTE.get(group.palette()),
                    group.id() == f_97732_.selectedGroup(),
                    groupName(group),
                    () -> groupAction(BagGroupPackets.SELECT, group.id(), 0, "",
                            "minecraft:chest", 0)));
        }
        // Header buttons run leftward from 14 pixels inside the right edge: add at right-18, edit
        // at right-50, page at right-70.
        int right = f_97735_ + display.width() - 14;
        var add = m_142416_(new BagButton(right - 18, f_97736_ + 11, 18, 18,
                Component.m_237113_("+"), () -> editGroup(true)));
        add.m_257544_(Tooltip
                .m_257550_(Component.m_237115_(
                        "elterel.group_create")));
        // Add is active only when groups are writable and their count is under
        // BagGroups.MAX_GROUPS.
        add.f_93623_ = !f_97732_.groupsReadOnly() && groups.size() < BagGroups.MAX_GROUPS;
        var edit = m_142416_(new BagButton(right - 50, f_97736_ + 11, 30, 18,
                Component.m_237115_("elterel.group_edit_short"),
                () -> editGroup(false)));
        edit.f_93623_ = !f_97732_.groupsReadOnly();
        var page = m_142416_(new BagButton(right - 70, f_97736_ + 11, 18, 18,
                Component.m_237113_(">"), () -> {
            // Wraps from the last page to the first, then calls m_232761_, as groupsChanged does
            // after changing tabPage.
            tabPage = (tabPage + 1) % pages;
            m_232761_();
        }));
        // The page button is active only when there is more than one page.
        page.f_93623_ = pages > 1;
        IpnCompatibility.configure(this);
    }

    private void changeDisplay(boolean columns) {
        BagLayout settings = BagDisplaySettings.get();
        BagLayout next = columns ? settings.nextColumns()
                : settings.nextRows();
        // Keeps about the same first item in view when the column count changes: row times old
        // columns gives an item index, and dividing by the new columns gives its row. For example,
        // row 4 at 9 columns is item 36, which is row 3 at 12 columns. A row change keeps columns
        // equal, so scroll stays put.
        scroll = scroll * display.columns() / next.columns();
        BagDisplaySettings.set(next);
        m_232761_();
    }

    private void layout() {
        // Rebuilds matches from the menu's current group slots, then hands them to the menu with
        // the clamped scroll and layout so the slot positions follow the filter.
        ArrayList<Integer> result = new ArrayList<>();
        String needle = query.strip().toLowerCase(Locale.ROOT);
        for (int i : f_97732_.groupSlots()) {
            ItemStack stack = f_97732_.m_38853_(i).m_7993_();
            // An empty needle matches every slot, empty ones too. Otherwise a non-empty stack
            // matches if its lower-cased m_41786_ text or its registry id string contains the
            // needle.
            if (needle.isEmpty() || !stack.m_41619_()
                    && (stack.m_41786_().getString().toLowerCase(Locale.ROOT)
                    .contains(needle)
                    || BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                    .toString().contains(needle))) {
                result.add(i);
            }
        }
        matches = List.copyOf(result);
        // Clamped after filtering because a shorter match list can drop maxScroll below the
        // current row.
        scroll = Math.max(0, Math.min(maxScroll(), scroll));
        f_97732_.layout(matches, scroll, display);
    }

    private int maxScroll() { return display.maxScroll(matches.size()); }

    @Override
    protected boolean m_7467_(double mx, double my, int xo, int yo,
                              int button) {
        // A click counts as outside only when it misses the fitted panel rectangle, measured with
        // display.width() and panelHeight.
        return mx < xo || my < yo || mx >= xo + display.width()
                || my >= yo + panelHeight;
    }

    /**
     * The track is scaled by visible rows over total display rows, capped at the full track and at
     * least 8 pixels; 6 of 24 rows on a 108-pixel track give 27. The max(1, …) avoids dividing by
     * zero when nothing matches.
     */
    private int thumbHeight() {
        int track = visibleRows * 18;
        return Math.max(8, (int) (track * Math.min(1F,
                (float) visibleRows / Math.max(1,
                        display.displayRows(matches.size())))));
    }

    /**
     * Moves the thumb centre to the pointer: its offset from the track top less half the thumb, as
     * a share of travel, times maxScroll, then rounded and clamped. With travel 81, thumb 27 and
     * maxScroll 18, a pointer 54 pixels down gives (54-13.5)/81*18 = 9. A full-height thumb means
     * travel 0 and row 0.
     */
    private void scrollTo(double mouseY) {
        int travel = visibleRows * 18 - thumbHeight();
        scroll = travel == 0 ? 0 : Math.max(0, Math.min(maxScroll(),
                (int) Math.round((mouseY - (f_97736_ + BagMenu.GRID_Y)
                        - thumbHeight() / 2.0) / travel * maxScroll())));
        layout();
    }

    @Override
    public boolean m_6050_(double mx, double my, double sx, double sy) {
        // The wheel scrolls only while the pointer is over the grid band, from x+120 to just past
        // the scrollbar and within the visible rows. Each event moves one row against the sign of
        // sy, so a positive sy scrolls up.
        if (mx >= f_97735_ + 120 && mx < f_97735_
                + display.scrollbarX() + 12
                && my >= f_97736_ + BagMenu.GRID_Y
                && my < f_97736_ + BagMenu.GRID_Y + visibleRows * 18) {
            scroll = Math.max(0, Math.min(maxScroll(),
                    scroll - (int) Math.signum(sy)));
            layout();
            return true;
        }
        return super.m_6050_(mx, my, sx, sy);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int mouseButton) {
        var event = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        // doubleClick runs for every press, including the ones the scrollbar takes.
        LegacyInput.doubleClick(event);
        // A left press on the 9-pixel scrollbar strip starts a drag and jumps the thumb there, but
        // only when there is something to scroll.
        if (event.button() == 0 && event.x() >= f_97735_
                + display.scrollbarX() && event.x() < f_97735_
                + display.scrollbarX() + 9
                && event.y() >= f_97736_ + BagMenu.GRID_Y
                && event.y() < f_97736_ + BagMenu.GRID_Y + visibleRows * 18
                && maxScroll() > 0) {
            scrollDragging = true;
            scrollTo(event.y());
            return true;
        }
        return super.m_6375_(event.x(), event.y(), event.button());
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int mouseButton, double dx, double dy) {
        var event = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        // Drags move the thumb only after a press that began on the scrollbar.
        if (scrollDragging && event.button() == 0) {
            scrollTo(event.y());
            return true;
        }
        return super.m_7979_(event.x(), event.y(), event.button(), dx, dy);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int mouseButton) {
        var event = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        // Releasing the left button ends the drag and is not passed on to super.
        if (scrollDragging && event.button() == 0) {
            scrollDragging = false;
            return true;
        }
        return super.m_6348_(event.x(), event.y(), event.button());
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        var event = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        // Escape is checked before the search box, so it reaches m_7379_ even while the user is
        // typing.
        if (event.isEscape()) {
            m_7379_();
            return true;
        }
        // While the search box has focus it takes every other key, so neither the open key nor
        // super's handling can fire.
        if (search != null && search.m_93696_()) {
            search.m_7933_(event.key(), event.scanCode(), event.modifiers());
            return true;
        }
        // Outside the search box, the bag's open key also runs m_7379_.
        if (BackpackClient.OPEN.m_90832_(event.key(), event.scanCode())) {
            m_7379_();
            return true;
        }
        return super.m_7933_(event.key(), event.scanCode(), event.modifiers());
    }

    @Override
    public void m_7286_(GuiGraphics g, float delta, int mx, int my) {
        // Filters again on every frame, so the grid follows stack changes without any separate
        // refresh.
        layout();
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xB0090807);
        frame(g, f_97735_, f_97736_, display.width(), panelHeight);
        // The panel fill is the selected group's palette colour, with the alpha bits set so it is
        // fully opaque.
        int background = 0xFF000000 | BagGroups.PALETTE.get(
                f_97732_.groups().group(f_97732_.selectedGroup()).palette());
        g.m_280509_(f_97735_ + 8, f_97736_ + 34, f_97735_ + display.width() - 8,
                f_97736_ + panelHeight - 8, background);
        g.m_280509_(f_97735_ + 10, f_97736_ + 10,
                f_97735_ + display.width() - 10, f_97736_ + 31, 0xFF11100E);
        g.m_280509_(f_97735_ + 10, f_97736_ + 31,
                f_97735_ + display.width() - 10, f_97736_ + 33, 0xFF9D302B);
        g.m_280509_(f_97735_ + 12, f_97736_ + 40, f_97735_ + 108,
                f_97736_ + panelHeight - 12, 0xFF1C1813);
        g.m_280509_(f_97735_ + 111, f_97736_ + 40, f_97735_ + 112,
                f_97736_ + panelHeight - 12, 0xFF564632);
        g.m_280262_();
        // The bag's item is drawn at 4x scale inside a pushed pose, and the pop keeps that scale
        // out of later drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_ + 28, f_97736_ + 53, 0);
        g.m_280168_().m_85841_(4, 4, 1);
        g.m_280480_(new ItemStack(ElteRel.ITEMS.get(f_97732_.color())), 0, 0);
        g.m_280168_().m_85849_();
        g.m_280262_();

        // Each slot that passes m_6659_ gets a frame; indices below BagMenu.CAPACITY get a darker
        // fill than the rest.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_()) {
                int sx = f_97735_ + slot.f_40220_;
                int sy = f_97736_ + slot.f_40221_;
                g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF5C4B36);
                g.m_280509_(sx, sy, sx + 16, sy + 16,
                        slot.f_40219_ < BagMenu.CAPACITY ? 0xFF181613 : 0xFF30291F);
                g.m_280509_(sx, sy, sx + 16, sy + 1, 0xFF0E0D0B);
            }
        }
        // Cells past the shown matches but still inside visibleCells get a lock glyph, the same
        // count that lockedCells returns.
        int cells = display.visibleCells(matches.size(), scroll);
        int shown = Math.min(matches.size() - display.firstIndex(scroll),
                visibleRows * display.columns());
        for (int i = shown; i < cells; i++) {
            lock(g, f_97735_ + display.storageX(i),
                    f_97736_ + display.storageY(i));
        }
        g.m_280262_();
        int track = visibleRows * 18;
        int x = f_97735_ + display.scrollbarX();
        g.m_280509_(x, f_97736_ + BagMenu.GRID_Y, x + 9, f_97736_ + BagMenu.GRID_Y + track,
                0xFF13110E);
        int thumb = thumbHeight();
        // The thumb offset is scroll's share of maxScroll times the free track; with nothing to
        // scroll it stays at the top and skips the division.
        int y = f_97736_ + BagMenu.GRID_Y + (maxScroll() == 0 ? 0
                : scroll * (track - thumb) / maxScroll());
        g.m_280509_(x + 1, y, x + 8, y + thumb, 0xFF9D8060);
        g.m_280262_();
    }

    private static void lock(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF493C2D);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF151310);
        g.m_280509_(x + 5, y + 3, x + 11, y + 9, 0xFF8C795C);
        g.m_280509_(x + 7, y + 5, x + 9, y + 8, 0xFF151310);
        g.m_280509_(x + 4, y + 8, x + 12, y + 14, 0xFF8C795C);
        g.m_280509_(x + 7, y + 10, x + 9, y + 12, 0xFF211B16);
    }

    /**
     * Draws a bordered panel with a fixed speckle of 70 marks placed by modular arithmetic, the
     * same on every call, then dashes every 7 pixels along each edge. floorMod throws if w or h is
     * exactly 8.
     */
    public static void frame(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x - 3, y - 3, x + w + 3, y + h + 3, 0xFF0A0908);
        g.m_280509_(x, y, x + w, y + h, 0xFF26201A);
        for (int i = 0; i < 70; i++) {
            int sx = x + Math.floorMod(i * 53 + 7, w - 8) + 4;
            int sy = y + Math.floorMod(i * 37 + 19, h - 8) + 4;
            g.m_280509_(sx, sy, sx + 2 + i % 5, sy + 1, 0xFF30281F);
        }
        for (int i = 8; i < w - 8; i += 7) {
            g.m_280509_(x + i, y + 4, x + i + 3, y + 5, 0xFF65523B);
            g.m_280509_(x + i, y + h - 5, x + i + 3, y + h - 4, 0xFF65523B);
        }
        for (int i = 10; i < h - 10; i += 7) {
            g.m_280509_(x + 4, y + i, x + 5, y + i + 3, 0xFF65523B);
            g.m_280509_(x + w - 5, y + i, x + w - 4, y + i + 3, 0xFF65523B);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280262_();
        g.m_280614_(f_96547_, f_96539_, 18, 17, 0xFFE6D8BF, true);
        // Hint lines wrap at 82 pixels from y 162 and stop before one would pass panelHeight-76,
        // above the buttons at the bottom.
        int yy = 162;
        for (var line : f_96547_.m_92923_(Component.m_237115_(
                "elterel.storage_hint"), 82)) {
            if (yy + 9 > panelHeight - 76) break;
            g.m_280649_(f_96547_, line, 19, yy, 0xFFAD9C81, true);
            yy += 11;
        }
        // f_169604_ is drawn at 77 + visibleRows*18, so it moves with the row count.
        g.m_280614_(f_96547_, f_169604_, BagMenu.GRID_X,
                77 + visibleRows * 18, 0xFFAD9C81, true);
        // Shown only for a non-blank query with no matches, centred on the grid, since columns*9
        // is half of columns*18.
        if (!query.isBlank() && matches.isEmpty()) {
            g.m_280653_(f_96547_,
                    Component.m_237115_("elterel.no_results"),
                    BagMenu.GRID_X + display.columns() * 9, 88, 0xFFAD9C81);
        }
        if (!groupFeedback().isEmpty()) {
            // The feedback text goes through m_92834_ with the grid width before it is drawn above
            // the grid.
            g.m_280056_(f_96547_, f_96547_.m_92834_(Component.m_237115_(
                            "elterel." + groupFeedback()).getString(),
                            display.columns() * 18), BagMenu.GRID_X, 34, 0xFFFFB7A3, false);
        }
        // IpnCompatibility.configure runs here as well as at the end of m_7856_.
        IpnCompatibility.configure(this);
    }
}
