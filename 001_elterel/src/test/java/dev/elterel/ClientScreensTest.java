/*
 * Drives the backpack's client screens through simulated keyboard and mouse input in a fresh 640
 * by 360 session, and checks what each screen draws and what the server-side menu ends up holding.
 * The helpers turn labels into widget positions and clicks into press-then-release pairs. They
 * turn text entry into a focus, clear and type sequence. render collects every string drawn in one
 * frame by overriding GuiGraphics draw calls. Tests that send several feature requests wait 160 ms
 * between them. Many assertions read serverBag, the server player's open BagMenu, rather than the
 * client's copy.
 */
package dev.elterel;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elterel.client.BagCampScreen;
import dev.elterel.client.BagCapacityMeter;
import dev.elterel.client.BagCapacityView;
import dev.elterel.client.BagDisplaySettings;
import dev.elterel.client.BagGroupEditor;
import dev.elterel.client.BagGroupIconPicker;
import dev.elterel.client.BagIconButton;
import dev.elterel.client.BagLockScreen;
import dev.elterel.client.BagPaletteButton;
import dev.elterel.client.BagScreen;
import dev.elterel.client.BagUpgradeScreen;

import host.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientScreensTest {
    private static final int E = 69, I = 73, ESC = 256, SHIFT = 340;
    /**
     * Added to render output for any fill whose left and top are both 0, and read as the whole
     * screen being dimmed.
     */
    private static final String DIM = "(dimmed)";
    private Session s;

    @BeforeEach
    void start() {
        s = Session.start();
        // Every test sets its own window size and restores the default layout, which is global
        // display state, so positions computed from 640 by 360 hold and layout cycling does not
        // leak between tests.
        s.client.resize(640, 360);
        BagDisplaySettings.set(BagLayout.defaults());
    }

    private Screen screen() {
        return s.client.f_91080_;
    }

    private <T> List<T> widgets(Class<T> type) {
        return screen().m_6702_().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Returns the first widget whose label text equals the string, and fails with the screen named
     * when none matches.
     */
    private AbstractWidget widget(String label) {
        return widgets(AbstractWidget.class).stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on " + screen()));
    }

    private List<String> icons() {
        return widgets(BagIconButton.class).stream().map(icon -> icon.m_6035_().getString()).toList();
    }

    private void click(double x, double y) {
        // The release is sent only if a screen is still open, because the press can close it and
        // leave screen() null.
        screen().m_6375_(x, y, 0);
        if (screen() != null) screen().m_6348_(x, y, 0);
    }

    private void click(AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner.
        click(widget.m_252754_() + 1, widget.m_252907_() + 1);
    }

    private void click(String label) {
        click(widget(label));
    }

    private void press(int key) {
        s.client.f_91068_.keyPress(key, 0, 0);
        s.client.f_91068_.keyRelease(key, 0, 0);
    }

    private void key(int key) {
        // One tick follows the key so that screens opened or closed by it are in place before the
        // next check.
        press(key);
        s.tick(1);
    }

    private void type(EditBox box, String text) {
        // Focuses the box, presses key 269, presses 259 once for each character the box holds,
        // then types the text one character at a time.
        click(box);
        press(269);
        for (int i = box.m_94155_().length(); i > 0; i--) press(259);
        for (char c : text.toCharArray()) s.client.f_91068_.charTyped(c, 0);
    }

    private void clickSlot(int index, boolean shift) {
        BagScreen bag = (BagScreen) screen();
        // Clicks the slot's position relative to the container, holding SHIFT when asked. SHIFT is
        // released in every case and one tick passes before callers read serverBag.
        Slot slot = bag.m_6262_().f_38839_.get(index);
        if (shift) s.client.f_91068_.keyPress(SHIFT, 0, 0);
        click(bag.getContainerX() + slot.f_40220_ + 1, bag.getContainerY() + slot.f_40221_ + 1);
        s.client.f_91068_.keyRelease(SHIFT, 0, 0);
        s.tick(1);
    }

    /** Text drawn in one frame, a tooltip as one line, and DIM where the whole screen is dimmed. */
    private List<String> render(int x, int y) {
        List<String> text = new ArrayList<>();
        // Collects text instead of reading pixels. Because a fill anchored at (0, 0) adds DIM,
        // lastIndexOf(DIM) == 0 means the screen was dimmed exactly once, before any text.
        screen().m_88315_(new GuiGraphics(s.client, s.client.m_91269_().m_110104_()) {
            @Override public void m_280509_(int l, int t, int r, int b, int c) { if (l == 0 && t == 0) text.add(DIM); }
            @Override public int m_280614_(Font f, Component t, int x, int y, int c, boolean d) { text.add(t.getString()); return x; }
            @Override public int m_280056_(Font f, String t, int x, int y, int c, boolean d) { text.add(t); return x; }
            @Override public int m_280649_(Font f, FormattedCharSequence t, int x, int y, int c, boolean d) { text.add(t.text()); return x; }
            // A tooltip's lines are joined with spaces into one entry, so contains can match a
            // whole tooltip.
            @Override public void m_280245_(Font f, List<FormattedCharSequence> lines, int x, int y) {
                text.add(lines.stream().map(FormattedCharSequence::text).collect(joining(" ")));
            }
        }, x, y, 0);
        return text;
    }

    private void give(int slot, ItemStack stack) {
        s.player.m_150109_().m_6836_(slot, stack);
    }

    private void wear(String color) {
        // Wears the bag by using it from the main hand, then ticks once before the test continues.
        s.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ElteRel.ITEMS.get(color)));
        ElteRel.ITEMS.get(color).m_7203_(s.player.m_9236_(), s.player, InteractionHand.MAIN_HAND);
        s.tick(1);
    }

    private BagMenu serverBag() {
        return (BagMenu) s.player.f_36096_;
    }

    /**
     * The same 160 ms pause goes between consecutive feature requests; an interrupt is rethrown
     * unchecked, so tests need no throws clause.
     */
    private static void waitOutFeatureThrottle() {
        try {
            Thread.sleep(160);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void inventoryHintsTheEmptySlotAndItsButtonOpensTheBagThatTheOpenKeyCloses() {
        // The inventory is 176 by 166, so it sits at (232, 97) in the window and the hint point is
        // (312, 145); the hint appears only while the backpack slot is empty.
        int left = (640 - 176) / 2, top = (360 - 166) / 2;
        key(E);
        assertTrue(render(left + 80, top + 48).contains("Backpack slot: place a backpack here to wear it."));
        key(ESC);
        wear("red");
        key(E);
        assertFalse(render(left + 80, top + 48).stream().anyMatch(text -> text.startsWith("Backpack slot")));
        click("Backpack");
        assertInstanceOf(BagScreen.class, screen());
        assertInstanceOf(BagMenu.class, s.player.f_36096_);
        key(I);
        assertNull(screen());
        assertSame(s.player.f_36095_, s.player.f_36096_);
    }

    @Test
    void creativeInventoryPutsTheBagInItsSlotThroughTheServer() {
        wear("blue");
        UUID id = ElteRel.ID.get(BagEquipment.get(s.player));
        s.player.m_143403_(GameType.CREATIVE);
        key(E);
        var creative = (CreativeModeInventoryScreen) screen();
        // The creative screen is 195 by 136, so it sits at (222, 112); tabs are 27 pixels apart
        // from left + 1 and lie 27 pixels above top.
        int left = (640 - 195) / 2, top = (360 - 136) / 2;
        var tabs = CreativeModeInventoryScreen.tabs();
        click(left + tabs.indexOf(tabs.stream().filter(CreativeModeInventoryScreen::isInventory).findFirst().orElseThrow()) * 27 + 1, top - 27);
        Slot slot = creative.m_6262_().f_38839_.stream().filter(each -> each.f_40218_ instanceof EquipmentInventory).findFirst().orElseThrow();
        // The equipment slot is at (35, 38), so left + 36, top + 39 hits it one pixel in; the
        // first click picks up the bag with its ID and the second puts it back.
        assertEquals(List.of(35, 38), List.of(slot.f_40220_, slot.f_40221_));
        click(left + 36, top + 39);
        assertTrue(BagEquipment.get(s.player).m_41619_());
        assertEquals(id, ElteRel.ID.get(creative.m_6262_().m_142621_()));
        click(left + 36, top + 39);
        assertEquals(id, ElteRel.ID.get(BagEquipment.get(s.player)));
        key(I);
        assertInstanceOf(BagScreen.class, screen());
    }

    @Test
    void bagScreenStoresFiltersScrollsAndCyclesItsLayout() {
        give(9, new ItemStack(Items.f_42410_, 5));
        give(10, new ItemStack(Items.f_42416_, 7));
        give(11, new ItemStack(Items.f_42406_, 3));
        wear("red");
        key(I);
        var bag = (BagScreen) screen();
        // Shift-clicks move the first two inventory stacks into bag slots 0 and 1; a plain click
        // picks up the third stack, and clickSlot(5) drops it into bag slot 5.
        clickSlot(BagMenu.CAPACITY, true);
        clickSlot(BagMenu.CAPACITY + 1, true);
        clickSlot(BagMenu.CAPACITY + 2, false);
        clickSlot(5, false);
        assertEquals(List.of(Items.f_42410_, Items.f_42416_, Items.f_42406_),
                List.of(0, 1, 5).stream().map(i -> serverBag().m_38853_(i).m_7993_().m_41720_()).toList());
        assertTrue(render(0, 0).contains("Backpack"));
        // Both meters count 3 used out of 54. 3 / 54 is about 5.6 percent and shows as 5%. Text
        // from Unassigned onward is cut off before the comparison.
        assertEquals(List.of("Group 3 of 54 used, 51 free (5%) Main", "Backpack 3 of 54 used, 51 free (5%)"),
                widgets(BagCapacityMeter.class).stream().map(meter -> meter.m_278622_().m_257408_(s.client).stream()
                        .map(FormattedCharSequence::text).collect(joining(" ")).replaceAll(" Unassigned.*", "")).toList());

        // Searching iron keeps only slot 1 and reports 8 locked cells; clearing the box restores
        // the full list before the layout changes.
        type(bag.search(), "iron");
        assertEquals(List.of(1), bag.matchedSlots());
        assertEquals(8, bag.lockedCells());
        type(bag.search(), "");
        // Each Rows label shows the current value, so clicking 6, 7, 8 and 9 steps 6 to 7 to 8 to
        // 9 and wraps to 3. Columns: 9 then steps to 10, giving BagLayout(10, 3).
        for (int rows : new int[] {6, 7, 8, 9}) click("Rows: " + rows);
        click("Columns: 9");
        assertEquals(new BagLayout(10, 3), bag.displayLayout());
        int x = bag.getContainerX(), y = bag.getContainerY();
        clickSlot(5, false);
        // One wheel notch down over the grid scrolls one row; the stack picked up from slot 5 is
        // then dropped into slot 12.
        screen().m_6050_(x + 130, y + 70, 0, -1);
        assertEquals(1, bag.scrollRow());
        clickSlot(12, false);
        assertEquals(Items.f_42406_, serverBag().m_38853_(12).m_7993_().m_41720_());
        // Clicking low on the scrollbar jumps to row 3, the maximum for 54 slots at 10 columns: 6
        // rows minus 3 visible.
        click(x + bag.displayLayout().scrollbarX() + 4, y + 68 + 53);
        assertEquals(3, bag.scrollRow());
        assertEquals(6, bag.lockedCells());
    }

    @Test
    void bagScreenSearchMatchesNameOrIdAndClampsTheScroll() {
        give(9, new ItemStack(Items.f_42416_, 7));
        give(10, new ItemStack(Items.f_42406_, 3));
        wear("red");
        key(I);
        var bag = (BagScreen) screen();
        clickSlot(BagMenu.CAPACITY, true);
        clickSlot(BagMenu.CAPACITY + 1, true);
        assertEquals(54, bag.matchedSlots().size());
        // An upper-case ITEM.MINECRAFT.B still finds slot 1 and minecraft:iron finds slot 0; a
        // search with no match draws No results.
        type(bag.search(), "ITEM.MINECRAFT.B");
        assertEquals(List.of(1), bag.matchedSlots());
        type(bag.search(), "minecraft:iron");
        assertEquals(List.of(0), bag.matchedSlots());
        type(bag.search(), "zzz");
        assertEquals(List.of(), bag.matchedSlots());
        assertTrue(render(0, 0).contains("No results"));
        type(bag.search(), "");
        // Cycling the rows wraps to 3, giving 9 columns by 3 rows. The 54 slots fill 6 rows, so
        // maxScroll is 3: five notches down stop there and five up stop at 0.
        for (int rows : new int[] {6, 7, 8, 9}) click("Rows: " + rows);
        int x = bag.getContainerX() + 130, y = bag.getContainerY() + 70;
        for (int i = 0; i < 5; i++) screen().m_6050_(x, y, 0, -1);
        assertEquals(3, bag.scrollRow());
        for (int i = 0; i < 5; i++) screen().m_6050_(x, y, 0, 1);
        assertEquals(0, bag.scrollRow());
        // Dragging the scrollbar 500 pixels down also stops at row 3.
        int bar = bag.getContainerX() + bag.displayLayout().scrollbarX() + 4;
        screen().m_6375_(bar, y, 0);
        screen().m_7979_(bar, y + 500, 0, 0, 500);
        screen().m_6348_(bar, y + 500, 0);
        assertEquals(3, bag.scrollRow());
        // Rows: 3 steps to 4 visible rows, which lowers the maximum to 6 - 4 = 2 and pulls the
        // scroll row down to it; the column change then lowers it to 1.
        click("Rows: 3");
        assertEquals(2, bag.scrollRow());
        click("Columns: 9");
        assertEquals(1, bag.scrollRow());
    }

    @Test
    void groupEditorCreatesSelectsAndRemovesGroups() {
        give(9, new ItemStack(Items.f_42410_, 5));
        wear("green");
        key(I);
        click("+");
        var editor = (BagGroupEditor) screen();
        // Opening the group editor dims the screen once before any text, and the icon picker does
        // the same.
        assertEquals(0, render(0, 0).lastIndexOf(DIM));
        type(widgets(EditBox.class).get(0), "Food");
        type(widgets(EditBox.class).get(1), "18");
        click(widgets(BagPaletteButton.class).get(3));
        click("Choose Icon");
        assertEquals(0, render(0, 0).lastIndexOf(DIM));
        // At 300 by 200 the picker shows 33 icons per page. Pressing < from the first page leads
        // to a page without its first icon, and > returns to the first page unchanged.
        s.client.resize(300, 200);
        List<String> firstPage = icons();
        assertEquals(33, firstPage.size());
        click("<");
        assertFalse(icons().contains(firstPage.get(0)));
        click(">");
        assertEquals(firstPage, icons());
        // Filtering by apple and choosing the first result returns to the same editor instance,
        // which still holds the name, size and colour typed earlier.
        type(widgets(EditBox.class).get(0), "apple");
        click(widgets(BagIconButton.class).get(0));
        assertSame(editor, screen());
        s.client.resize(640, 360);
        click("Save");
        s.tick(1);
        var menu = ((BagScreen) screen()).m_6262_();
        // Saving creates group 1 named Food with palette index 3 and the 18 slots 0 to 17, and
        // both client and server then select it.
        assertEquals(new BagGroups.Group(1, "Food", "minecraft:apple", 3, List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17)),
                menu.groups().group(1));
        assertEquals(List.of(1, 1), List.of(menu.selectedGroup(), serverBag().selectedGroup()));
        // With group 1 selected, a shift-click stores the stack in slot 0, inside that group.
        clickSlot(BagMenu.CAPACITY, true);
        assertEquals(Items.f_42410_, serverBag().m_38853_(0).m_7993_().m_41720_());
        click("Main");
        assertEquals(0, menu.selectedGroup());
        // Removal takes Edit, Remove and Confirm, after which only group 0 is left.
        click("Food");
        click("Edit");
        click("Remove");
        click("Confirm");
        s.tick(1);
        assertInstanceOf(BagScreen.class, screen());
        assertEquals(List.of(0), serverBag().groups().groups().stream().map(BagGroups.Group::id).toList());
    }

    @Test
    void featureScreenTabsChangeFiltersModulesAccessAndTools() {
        // Inventory slot 1 holds one stack to restock later, slots 9 to 11 feed the bag and the
        // deposit, and slot 12 supplies the magnet module.
        give(1, new ItemStack(Items.f_42406_, 1));
        give(9, new ItemStack(Items.f_42406_, 3));
        give(10, new ItemStack(Items.f_42410_, 2));
        give(11, new ItemStack(Items.f_42410_, 5));
        give(12, new ItemStack(Items.f_42790_, 1));
        wear("purple");
        key(I);
        clickSlot(BagMenu.CAPACITY, true);
        clickSlot(BagMenu.CAPACITY + 1, true);
        click("Settings");
        assertEquals(0, render(0, 0).lastIndexOf(DIM));
        // Two typed entries and one picked icon make up the filter list, in entry order; one click
        // on Mode: Default gives the mode the saved filter reports as BagFilter.ALLOW.
        type(widgets(EditBox.class).get(0), "minecraft:apple");
        click("+");
        type(widgets(EditBox.class).get(0), "#minecraft:wool");
        click("+");
        click("Pick");
        assertInstanceOf(BagGroupIconPicker.class, screen());
        type(widgets(EditBox.class).get(0), "bread");
        click(widgets(BagIconButton.class).get(0));
        click("Mode: Default");
        click("Save");
        assertEquals(new BagFilter(BagFilter.ALLOW, List.of("minecraft:apple", "#minecraft:wool", "minecraft:bread")),
                serverBag().features().global());
        assertTrue(render(0, 0).contains("Saved"));
        waitOutFeatureThrottle();
        // The entry Bad Id is refused as Invalid filter entry, and an active Remove bad id button
        // appears for it.
        type(widgets(EditBox.class).get(0), "Bad Id");
        click("+");
        click("Save");
        assertTrue(render(0, 0).contains("Invalid filter entry"));
        assertTrue(widget("Remove bad id").f_93623_);

        waitOutFeatureThrottle();
        click("Modules");
        // Installing the magnet empties inventory slot 12; the magnet then toggles from on to off
        // and auto pickup from off to on.
        click("Install Magnet");
        assertTrue(serverBag().features().magnetInstalled());
        assertTrue(s.player.m_150109_().m_8020_(12).m_41619_());
        waitOutFeatureThrottle();
        click("Magnet: On");
        waitOutFeatureThrottle();
        click("Auto Pickup: Off");
        assertEquals(List.of(false, true), List.of(serverBag().features().magnetEnabled(), serverBag().features().pickup()));
        waitOutFeatureThrottle();
        // None of the materials that campScreenShowsProgressAndQuorumUntilWoken gives are present
        // here, so installing the bedroll reports Missing materials.
        click("Install Bedroll");
        assertTrue(render(0, 0).contains("Missing materials"));

        click("Tools");
        waitOutFeatureThrottle();
        click("Sort");
        waitOutFeatureThrottle();
        click("Deposit");
        waitOutFeatureThrottle();
        click("Restock");
        // After sort, deposit and restock, the bag's 2 plus the 5 deposited from slot 11 make 7 in
        // bag slot 0, and bag slot 1 is empty. Restock moves the bag's 3 into inventory slot 1,
        // raising it from 1 to 4.
        assertEquals(List.of("7 apple", "0 air", "4 bread"), List.of(serverBag().m_38853_(0).m_7993_().toString(),
                serverBag().m_38853_(1).m_7993_().toString(), s.player.m_150109_().m_8020_(1).toString()));

        click("Access");
        type(widgets(EditBox.class).get(0), "secret1");
        // The password box draws one asterisk for each of the seven typed characters.
        assertTrue(render(0, 0).contains("*******"));
        waitOutFeatureThrottle();
        click("Set Password");
        assertTrue(BagAccess.locked(BagEquipment.get(s.player)));
        // Setting a password locks the worn bag and brings up an active Remove Lock button, which
        // unlocks it again; Back returns to the bag screen.
        assertTrue(widget("Remove Lock").f_93623_);
        waitOutFeatureThrottle();
        click("Remove Lock");
        assertFalse(BagAccess.locked(BagEquipment.get(s.player)));
        click("Back");
        assertInstanceOf(BagScreen.class, screen());
    }

    @Test
    void lockScreenSendsThePasswordAndShowsRefusals() {
        var bag = new ItemStack(ElteRel.ITEMS.get("blue"));
        ElteRel.ID.set(bag, UUID.randomUUID());
        var owner = s.addPlayer("Owner");
        BagAccess.change(owner, bag, "hunter22");
        BagEquipment.set(s.player, bag);
        key(I);
        assertInstanceOf(BagLockScreen.class, screen());
        type(widgets(EditBox.class).get(0), "abc");
        assertTrue(render(0, 0).contains("***"));
        click("Unlock");
        // A three-character entry gets the 4 to 64 length message and the lock screen stays open;
        // the owner's password then opens the bag on both sides.
        assertTrue(render(0, 0).contains("Passwords need 4 to 64 characters"));
        type(widgets(EditBox.class).get(0), "hunter22");
        click("Unlock");
        assertInstanceOf(BagScreen.class, screen());
        assertInstanceOf(BagMenu.class, s.player.f_36096_);
        // After the owner changes the password, the old one gets Wait before trying again and the
        // lock screen stays.
        key(ESC);
        BagAccess.change(owner, bag, "changed1");
        BagEquipment.set(s.player, bag);
        key(I);
        type(widgets(EditBox.class).get(0), "hunter22");
        click("Unlock");
        assertTrue(render(0, 0).contains("Wait before trying again"));
        assertInstanceOf(BagLockScreen.class, screen());
    }

    @Test
    void campScreenShowsProgressAndQuorumUntilWoken() {
        // Slots 9 and 10 hold three each of the items the later Install Bedroll click uses, so
        // camping can start.
        give(9, new ItemStack(Items.f_41870_, 3));
        give(10, new ItemStack(Items.f_42454_, 3));
        wear("white");
        s.addPlayer("Other");
        // With two players online and the clock at 18 000, the screen shows Resting: 0 / 2 after 5
        // ticks, and its progress matches the server menu's.
        s.server.m_129783_().m_8615_(18000);
        key(I);
        click("Settings");
        click("Modules");
        click("Install Bedroll");
        waitOutFeatureThrottle();
        click("Camp");
        s.tick(5);
        var camp = (BagCampScreen) screen();
        assertEquals(((BagCampMenu) s.player.f_36096_).progress(), camp.m_6262_().progress());
        assertTrue(render(0, 0).containsAll(List.of("Settling in...", "Resting: 0 / 2")));
        // Wake Up closes the screen and returns the server player to f_36095_.
        click("Wake Up");
        assertNull(screen());
        assertSame(s.player.f_36095_, s.player.f_36096_);
    }

    private void trade(long idBits) {
        // Spawns a tier 4 shepherd with UUID(1, idBits) next to the player, opens its trade screen
        // and renders one frame before widgets are checked.
        var villager = new Villager(s.server.m_129783_());
        villager.m_20084_(new UUID(1, idBits));
        villager.m_34375_(villager.m_7141_().m_35565_(VillagerProfession.f_35597_).m_35561_(4));
        villager.m_6034_(s.player.m_20185_() + 1, s.player.m_20186_(), s.player.m_20189_());
        s.server.m_129783_().m_7967_(villager);
        villager.m_6071_(s.player, InteractionHand.MAIN_HAND);
        render(0, 0);
    }

    @Test
    void upgradeTabShowsForEligibleShepherdsAndAddRowOnlyWhenAffordable() {
        give(9, new ItemStack(Items.f_42454_, 11));
        give(10, new ItemStack(Items.f_42616_, 1));
        wear("red");
        trade(3);
        // The shepherd from trade(3) shows neither tab button, while the one from trade(2) shows
        // them.
        assertFalse(widget("Upgrade Backpack").f_93624_ || widget("Trade").f_93624_);
        key(ESC);
        trade(2);
        assertTrue(widget("Trade").f_93624_);
        click("Upgrade Backpack");
        var upgrade = (BagUpgradeScreen) screen();
        render(0, 0);
        // Add Row stays inactive until the worn bag is in the menu. Exactly 11 and 1 are given, so
        // one row is bought and the button becomes inactive again.
        assertFalse(widget("Add Row").f_93623_);
        click("Use Worn");
        render(0, 0);
        assertTrue(widget("Add Row").f_93623_);
        click("Add Row");
        assertEquals(7, BagCapacity.of(upgrade.m_6262_().bag()).rows());
        render(0, 0);
        assertFalse(widget("Add Row").f_93623_);
    }

    @Test
    void layoutCyclesThroughItsRangesAndFitsTheWindow() {
        List<BagLayout> cycle = new ArrayList<>(List.of(BagLayout.defaults()));
        // From the defaults, six nextColumns calls and then seven nextRows calls. Columns run 10
        // to 14 and wrap to 9; rows run 7 to 9 and wrap through 3 to 6.
        for (int i = 0; i < 13; i++) cycle.add(i < 6 ? cycle.getLast().nextColumns() : cycle.getLast().nextRows());
        assertEquals(List.of(10, 11, 12, 13, 14, 9), cycle.subList(1, 7).stream().map(BagLayout::columns).toList());
        assertEquals(List.of(7, 8, 9, 3, 4, 5, 6), cycle.subList(7, 14).stream().map(BagLayout::visibleRows).toList());
        var large = new BagLayout(14, 9);
        // fit keeps 14 by 9 within 416 by 344, shrinks to 12 by 4 within 380 by 260 and to 9 by 3
        // within 200 by 100, and leaves 10 by 5 unchanged even at 2000 by 2000.
        assertEquals(large, large.fit(416, 344));
        assertEquals(new BagLayout(12, 4), large.fit(380, 260));
        assertEquals(new BagLayout(9, 3), large.fit(200, 100));
        assertEquals(new BagLayout(10, 5), new BagLayout(10, 5).fit(2000, 2000));
        // maxScroll(54) at 9 by 3 is 6 rows minus 3 visible, giving 3; 20 slots at 9 by 6 need no
        // scrolling, giving 0.
        assertEquals(List.of(3, 9, 0), List.of(new BagLayout(9, 3).maxScroll(54), new BagLayout(9, 3).visibleCells(50, 5),
                new BagLayout(9, 6).maxScroll(20)));
        // Columns above 14 and rows below 3 are rejected by the constructor.
        assertThrows(IllegalArgumentException.class, () -> new BagLayout(15, 6));
        assertThrows(IllegalArgumentException.class, () -> new BagLayout(9, 2));
    }

    @Test
    void capacityPreviewReportsErrorsAndReturnedItems() {
        // A menu with container id 7 and items in slots 0 and 1 leaves 52 of its 54 slots empty.
        var menu = new BagMenu(7, s.player.m_150109_());
        menu.m_38853_(0).m_5852_(new ItemStack(Items.f_42410_));
        menu.m_38853_(1).m_5852_(new ItemStack(Items.f_42410_));
        assertEquals(List.of("group_invalid", "group_size", "group_size", "group_space", "group_invalid", "group_stale", "group_first_error"),
                List.of(preview(menu, true, 0, "many", "A"), preview(menu, true, 0, "0", "A"), preview(menu, true, 0, "55", "A"),
                        preview(menu, true, 0, "53", "A"), preview(menu, true, 0, "5", "A\u00a7b"), preview(menu, false, 4, "5", "A"),
                        BagCapacityView.preview(menu, false, 0, "", "", "minecraft:chest", 0, true).error()));
        // Creating a 5-slot group leaves the first group 49 slots with 2 used, and both available
        // and maximum report 52.
        var made = BagCapacityView.preview(menu, true, 0, "5", "A", "minecraft:chest", 0, false);
        assertEquals(List.of(new BagCapacityView.Usage(0, 5), new BagCapacityView.Usage(2, 49), 52, 52),
                List.of(made.group(), made.first(), made.available(), made.maximum()));
        // Once the client holds group 1 with 5 slots, shrinking it to 1 keeps slot 0 and returns
        // 1. An empty size with the last flag true returns 2.
        menu.receiveGroups(new BagGroupPackets.State(7, BagGroups.initial().create("A", "minecraft:chest", 0, 5, 54, slot -> true), 1, false, ""));
        var shrunk = BagCapacityView.preview(menu, false, 1, "1", "A", "minecraft:chest", 0, false);
        assertEquals(List.of(List.of(0), 1), List.of(shrunk.allocation().group(1).slots(), shrunk.returned()));
        assertEquals(2, BagCapacityView.preview(menu, false, 1, "", "A", "minecraft:chest", 0, true).returned());
    }

    private static String preview(BagMenu menu, boolean create, int group, String size, String name) {
        return BagCapacityView.preview(menu, create, group, size, name, "minecraft:chest", 0, false).error();
    }

    @Test
    void featureScreenWaitsForOneReplyAtATime() {
        wear("black");
        key(I);
        click("Settings");
        click("Tools");
        click("Sort");
        // After Sort's reply the screen shows Saved, and every widget except the current Tools tab
        // is active.
        assertTrue(render(0, 0).contains("Saved"));
        assertTrue(widgets(AbstractWidget.class).stream().filter(w -> !w.m_6035_().getString().equals("Tools")).allMatch(w -> w.f_93623_));
        // With the worn bag removed on the server, Restock leaves the screen waiting with every
        // widget inactive, and the next tick closes the screen.
        BagEquipment.set(s.player, ItemStack.f_41583_);
        waitOutFeatureThrottle();
        click("Restock");
        assertTrue(render(0, 0).contains("Waiting for the server..."));
        assertTrue(widgets(AbstractWidget.class).stream().noneMatch(w -> w.f_93623_));
        s.tick(1);
        assertNull(screen());
    }

    @Test
    void groupEditorSavesOnlyValidChangesAndShowsTheRefusal() {
        wear("yellow");
        key(I);
        click("Edit");
        // The main group's size box stays at 54 after typing 5, and its editor offers no Remove
        // button.
        type(widgets(EditBox.class).get(1), "5");
        assertEquals("54", widgets(EditBox.class).get(1).m_94155_());
        assertTrue(widgets(AbstractWidget.class).stream().noneMatch(w -> w.m_6035_().getString().equals("Remove")));
        key(ESC);
        click("+");
        var editor = (BagGroupEditor) screen();
        // Sizes 0, 55 and x each leave Save inactive, and 0 also draws Invalid group size.
        for (String size : new String[] {"0", "55", "x"}) {
            type(widgets(EditBox.class).get(1), size);
            assertFalse(widget("Save").f_93623_);
        }
        type(widgets(EditBox.class).get(1), "0");
        assertTrue(render(0, 0).contains("Invalid group size"));
        // The item goes only into the server menu's slot 53, so the client still enables Save for
        // 54. The server's refusal keeps the editor open with Not enough empty slots and Save
        // disabled.
        serverBag().m_38853_(53).m_5852_(new ItemStack(Items.f_42410_));
        type(widgets(EditBox.class).get(1), "54");
        assertTrue(widget("Save").f_93623_);
        click("Save");
        s.tick(1);
        assertSame(editor, screen());
        assertTrue(render(0, 0).contains("Not enough empty slots"));
        assertFalse(widget("Save").f_93623_);
        // 53 fits, so the editor returns to the bag screen and serverBag().groupSlots() holds 53
        // entries.
        type(widgets(EditBox.class).get(1), "53");
        click("Save");
        s.tick(1);
        assertInstanceOf(BagScreen.class, screen());
        assertEquals(53, serverBag().groupSlots().size());
    }
}
