/*
 * Runs a server player and its client through a started Session to check worn backpacks: using,
 * equipping and opening them, the open key, storing items by clicks, death, rejoin and dimension
 * change, tooltips, what other players' clients see, size limits, shift-click routing, the state
 * packet decoder and the contents list. Many tests change state on the server side and then read
 * the client's open menu, screen or per-player view, so those assertions also check that the
 * change was sent across. The helpers wrap raw game calls: click() and pressOpen() act through the
 * client, while done() reads advancement progress from the server.
 */
package dev.elterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elterel.client.BagLockScreen;
import dev.elterel.client.BagScreen;
import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyEquipmentHolder;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.platform.ForgeNetwork;

import host.Session;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class WornBagTest {
    private static final ItemStack EMPTY = ItemStack.f_41583_;

    private static ItemStack bag(String color, int count) {
        return new ItemStack(ElteRel.ITEMS.get(color), count);
    }

    private static List<ItemStack> contents(ItemStack bag) {
        // A bag with no contents set reads as LegacyContents.EMPTY, so the result is an empty list
        // rather than a missing value.
        return LegacyItems.CONTAINER.getOrDefault(bag, LegacyContents.EMPTY).stream().toList();
    }

    private static void use(ServerPlayer player) {
        // Calls the use method of the item in the stack m_21205_ returns, for the main hand; each
        // test puts the bag in place before calling this.
        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private static void click(Session s, int slot, int button, ClickType type) {
        // The click carries the container id of the client player's open menu, so it reaches
        // whichever menu the client has open, and slot numbers count within that menu.
        s.client.f_91072_.m_171799_(s.client.f_91074_.f_36096_.f_38840_, slot, button, type, s.client.f_91074_);
    }

    /** Presses the open key (I) and lets the request and the reply travel. */
    private static void pressOpen(Session s) {
        s.client.f_91068_.keyPress(73, 0, 0);
        s.tick(1);
    }

    /** The appearance and the bag the client holds for that player. */
    private static List<Object> seen(Session s, Player player) {
        // The player is looked up by UUID in the client's level, so this reads what this client
        // holds for that player; for another player the tests expect only the appearance, with
        // "none" for the bag.
        var holder = (LegacyEquipmentHolder) s.client.f_91073_.m_46003_(player.m_20148_());
        ItemStack bag = holder.elterel$bag();
        return List.of(holder.elterel$appearance(), bag.m_41619_() ? "none" : ElteRel.ID.get(bag));
    }

    private static boolean done(Session s, ServerPlayer player, String advancement) {
        // Asks the server's advancement record for this player whether the mod advancement with
        // that name is done.
        return s.server.m_6846_().m_11296_(player).isDone(ElteRel.id(advancement));
    }

    @Test
    void usingABackpackWearsOneOrOpensTheHeldOne() {
        Session s = Session.start();
        ServerPlayer other = s.addPlayer("Other");
        s.player.m_150109_().m_6836_(0, bag("red", 3));
        use(s.player);
        ItemStack worn = BagEquipment.get(s.player);
        // One bag of the stack of 3 is worn: 2 stay in the used stack and the worn stack has count
        // 1.
        assertEquals(List.of(2, 1, "red"), List.of(s.player.m_21205_().m_41613_(), worn.m_41613_(), BagEquipment.color(s.player)));
        // The client sees its own player's appearance as 2, together with the worn bag's id.
        assertEquals(List.of(2, ElteRel.ID.get(worn)), seen(s, s.player));
        assertTrue(done(s, s.player, "worn"));
        other.m_150109_().m_6836_(0, bag("blue", 1));
        use(other);
        // Another player's worn bag reaches this client only as appearance 3, with no bag.
        assertEquals(List.of(3, "none"), seen(s, other));

        s.player.m_150109_().m_6836_(1, bag("white", 1));
        // The white bag sits in slot 1, and with this field at 1 the next use acts on it; since a
        // bag is already worn, the white one opens and the worn stack stays the same object.
        s.player.m_150109_().f_35977_ = 1;
        use(s.player);
        assertEquals("white", assertInstanceOf(BagMenu.class, s.player.f_36096_).color());
        assertSame(worn, BagEquipment.get(s.player));
        s.client.f_91074_.m_6915_();
        BagEquipment.set(s.player, EMPTY);
        s.player.m_20260_(true);
        // Even with nothing worn, after this flag is set, use opens the held bag instead of
        // wearing it, and the worn slot stays empty.
        use(s.player);
        assertEquals("white", assertInstanceOf(BagMenu.class, s.player.f_36096_).color());
        assertTrue(BagEquipment.get(s.player).m_41619_());
    }

    @Test
    void equipmentSlotTakesOneBackpack() {
        Session s = Session.start();
        var slot = s.player.f_36095_.m_38853_(46);
        // Slot 46 of the player's menu has its two fields at 77 and 44, and its container is an
        // EquipmentInventory.
        assertEquals(List.of(77, 44, true), List.of(slot.f_40220_, slot.f_40221_, slot.f_40218_ instanceof EquipmentInventory));
        Inventory inventory = s.player.m_150109_();
        inventory.m_6836_(9, bag("green", 1));
        // Shift-clicking the bag from inventory slot 9 equips it, and shift-clicking slot 46 sends
        // it back to slot 9.
        click(s, 9, 0, ClickType.QUICK_MOVE);
        assertEquals("green", BagEquipment.color(s.player));
        assertTrue(inventory.m_8020_(9).m_41619_());
        click(s, 46, 0, ClickType.QUICK_MOVE);
        assertTrue(BagEquipment.get(s.player).m_41619_());
        assertEquals(ElteRel.ITEMS.get("green"), inventory.m_8020_(9).m_41720_());
        inventory.m_6836_(10, new ItemStack(Items.f_42410_));
        // Slot 46 refuses the item picked up from slot 10; that item is put back, and the bag is
        // then carried there, which slot 46 accepts.
        click(s, 10, 0, ClickType.PICKUP);
        click(s, 46, 0, ClickType.PICKUP);
        assertTrue(BagEquipment.get(s.player).m_41619_());
        click(s, 10, 0, ClickType.PICKUP);
        click(s, 9, 0, ClickType.PICKUP);
        click(s, 46, 0, ClickType.PICKUP);
        assertEquals("green", BagEquipment.color(s.player));

        // Creative item adds to slot 46 are ignored until both the server player and the client
        // player are in creative; after that a bag replaces the worn one, and EMPTY clears it.
        s.client.f_91072_.handleCreativeModeItemAdd(bag("pink", 1), 46);
        assertEquals("green", BagEquipment.color(s.player));
        s.player.m_143403_(GameType.CREATIVE);
        s.client.f_91074_.setGameMode(GameType.CREATIVE);
        s.client.f_91072_.handleCreativeModeItemAdd(bag("pink", 1), 46);
        assertEquals("pink", BagEquipment.color(s.player));
        s.client.f_91072_.handleCreativeModeItemAdd(EMPTY, 46);
        assertTrue(BagEquipment.get(s.player).m_41619_());
    }

    @Test
    void openKeyOpensTheWornBagOnBothSides() {
        Session s = Session.start();
        ItemStack worn = bag("purple", 1);
        // Capacity of 8 rows, with contents of a stack of 5, an empty entry and one item, so 2
        // slots are occupied and slot 0 shows 5 on the client.
        ElteRel.CAPACITY.set(worn, new BagCapacity(8));
        LegacyItems.CONTAINER.set(worn, LegacyContents.fromItems(List.of(new ItemStack(Items.f_42410_, 5), EMPTY, new ItemStack(Items.f_42406_))));
        BagEquipment.set(s.player, worn);
        pressOpen(s);
        BagMenu menu = assertInstanceOf(BagMenu.class, s.player.f_36096_);
        BagMenu mine = assertInstanceOf(BagMenu.class, s.client.f_91074_.f_36096_);
        // The client menu must share the server menu's container id and carry the same color,
        // occupancy and rows.
        assertEquals(List.of(menu.f_38840_, "purple", 2, 8, 5), List.of(mine.f_38840_, mine.color(), mine.occupied(), mine.rows(), mine.m_38853_(0).m_7993_().m_41613_()));
        assertInstanceOf(BagScreen.class, s.client.f_91080_);
        s.client.f_91074_.m_6915_();

        ItemStack locked = bag("black", 1);
        // After another player calls BagAccess.change on the bag with "secret", the open key gives
        // the lock menu and lock screen instead of the bag.
        BagAccess.change(s.addPlayer("Other"), locked, "secret");
        BagEquipment.set(s.player, locked);
        // An inventory screen is open when the key is pressed, and the lock screen still replaces
        // it.
        s.client.m_91152_(new InventoryScreen(s.client.f_91074_));
        pressOpen(s);
        assertInstanceOf(BagLockMenu.class, s.player.f_36096_);
        assertEquals(s.player.f_36096_.f_38840_, assertInstanceOf(BagLockMenu.class, s.client.f_91074_.f_36096_).f_38840_);
        assertInstanceOf(BagLockScreen.class, s.client.f_91080_);
        s.client.f_91074_.m_6915_();

        ItemStack overfull = bag("black", 1);
        // 55 filled entries are more than a bag with no capacity set accepts, which is 54 as the
        // size test shows; no menu opens and the player receives the invalid_contents message.
        LegacyItems.CONTAINER.set(overfull, LegacyContents.fromItems(Collections.nCopies(55, new ItemStack(Items.f_42410_))));
        BagEquipment.set(s.player, overfull);
        pressOpen(s);
        assertSame(s.player.f_36095_, s.player.f_36096_);
        assertEquals("elterel.invalid_contents", ((TranslatableContents) s.player.messages().getLast().m_214077_()).m_237508_());
    }

    @Test
    void clicksStoreAndTakeItemsAndTheBagKeepsThem() {
        Session s = Session.start();
        BagEquipment.set(s.player, bag("yellow", 1));
        var items = List.of(Items.f_42406_, Items.f_42410_, Items.f_42416_, Items.f_42749_, Items.f_42454_, Items.f_42616_,
                Items.f_42656_, Items.f_42790_, Items.f_42009_);
        // Inventory slots 9 to 17 get nine different items with counts 1 to 9.
        for (int i = 0; i < 9; i++) s.player.m_150109_().m_6836_(9 + i, new ItemStack(items.get(i), i + 1));
        pressOpen(s);
        // Menu slot CAPACITY is inventory slot 9, so picking it up and clicking bag slot 0 stores
        // the stack of 1.
        click(s, BagMenu.CAPACITY, 0, ClickType.PICKUP);
        click(s, 0, 0, ClickType.PICKUP);
        assertEquals(1, contents(BagEquipment.get(s.player)).size());
        // One stored stack does not complete "stocked", and filling the next eight slots does.
        assertFalse(done(s, s.player, "stocked"));
        // Shift-clicks on CAPACITY+1 to CAPACITY+8 move the stacks of 2 to 9 into bag slots 1 to
        // 8.
        for (int i = BagMenu.CAPACITY + 1; i < BagMenu.CAPACITY + 9; i++) click(s, i, 0, ClickType.QUICK_MOVE);
        assertTrue(done(s, s.player, "stocked"));
        // Shift-clicking bag slot 1 returns its stack of 2, which lands in inventory slot 8.
        click(s, 1, 0, ClickType.QUICK_MOVE);
        assertEquals(2, s.player.m_150109_().m_8020_(8).m_41613_());
        s.client.f_91074_.m_6915_();
        pressOpen(s);
        var shown = s.client.f_91074_.f_36096_.m_38927_().subList(0, 9).stream().map(ItemStack::m_41613_).toList();
        // On reopening, bag slot 1 stays empty instead of being filled by shifting the later slots
        // down, and the stored contents match the counts shown.
        assertEquals(List.of(1, 0, 3, 4, 5, 6, 7, 8, 9), shown);
        assertEquals(shown, contents(BagEquipment.get(s.player)).stream().map(ItemStack::m_41613_).toList());
        s.client.f_91074_.m_6915_();

        s.player.m_150109_().m_6836_(0, bag("white", 1));
        s.player.m_20260_(true);
        use(s.player);
        // Going by the layout above, CAPACITY+27 is inventory slot 0, which holds the opened white
        // bag, and CAPACITY+35 is slot 8 with the two returned items. The pickup and the swap must
        // not move the open bag, the shift-click stores the items in it, and the cursor ends up
        // empty.
        click(s, BagMenu.CAPACITY + 27, 0, ClickType.PICKUP);
        click(s, BagMenu.CAPACITY, 0, ClickType.SWAP);
        click(s, BagMenu.CAPACITY + 35, 0, ClickType.QUICK_MOVE);
        ItemStack held = s.player.m_21205_();
        assertEquals(List.of(ElteRel.ITEMS.get("white"), Items.f_42410_), List.of(held.m_41720_(), contents(held).get(0).m_41720_()));
        assertTrue(s.player.f_36096_.m_142621_().m_41619_());
    }

    @Test
    void deathDropsTheBagUnlessKeptAndSavingKeepsIt() {
        Session s = Session.start();
        var rules = s.server.m_129900_();
        BagEquipment.set(s.player, bag("pink", 1));
        // After hurt(30) under default rules the worn slot is empty and the bag lies in the level
        // as an item entity, and respawn brings no bag back.
        s.player.hurt(30);
        assertTrue(BagEquipment.get(s.player).m_41619_());
        assertTrue(s.player.m_9236_().entities().stream().anyMatch(entity ->
                entity instanceof ItemEntity item && item.m_32055_().m_41720_() == ElteRel.ITEMS.get("pink")));
        ServerPlayer player = s.server.m_6846_().respawn(s.player, false);
        assertTrue(BagEquipment.get(player).m_41619_());

        // With this game rule set to true, a green bag stays worn through hurt and respawn.
        rules.m_46170_(GameRules.f_46133_).m_46246_(true, s.server);
        BagEquipment.set(player, bag("green", 1));
        player.hurt(30);
        player = s.server.m_6846_().respawn(player, false);
        assertEquals("green", BagEquipment.color(player));
        rules.m_46170_(GameRules.f_46133_).m_46246_(false, s.server);
        // In spectator mode, with the rule back to false, the bag still stays through hurt and
        // respawn. It also stays through a dimension change followed by a respawn passed true.
        player.m_143403_(GameType.SPECTATOR);
        player.hurt(30);
        player = s.server.m_6846_().respawn(player, false);
        assertEquals("green", BagEquipment.color(player));
        player.changeDimension(s.server.m_129880_(Level.f_46429_));
        player = s.server.m_6846_().respawn(player, true);
        assertEquals("green", BagEquipment.color(player));

        UUID id = ElteRel.ID.get(BagEquipment.get(player));
        // After the player leaves and joins again as "Player", the bag keeps its id and the
        // appearance reads 4.
        s.server.m_6846_().m_11286_(player);
        ServerPlayer back = s.join("Player");
        assertEquals(List.of(id, 4), List.of(ElteRel.ID.get(BagEquipment.get(back)), ((LegacyEquipmentHolder) back).elterel$appearance()));
    }

    @Test
    void tooltipShowsRowsSlotsAndUseHint() {
        Session s = Session.start();
        ItemStack bag = bag("red", 1);
        ElteRel.CAPACITY.set(bag, new BagCapacity(10));
        // Capacity 10 shows as 10 rows of 9 slots each, 90 in all.
        assertEquals(List.of("Red Backpack", "10 rows (90 slots)", "Use to wear, sneak-use to open"),
                bag.m_41651_(s.client.f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList());
    }

    @Test
    void ownersGetTheirBagAndWatchersOnlyItsLook() {
        Session s = Session.start();
        ServerPlayer other = s.addPlayer("Other");
        BagEquipment.set(other, bag("blue", 1));
        BagEquipment.set(s.player, bag("red", 1));
        UUID id = ElteRel.ID.get(BagEquipment.get(s.player));
        // Rejoining, respawning and changing dimension must each keep the client's view: its own
        // player with appearance 2 and the bag id, and the other player with only appearance 3.
        s.server.m_6846_().m_11286_(s.player);
        ServerPlayer player = s.join("Player");
        assertEquals(List.of(2, id), seen(s, player));
        assertEquals(List.of(3, "none"), seen(s, other));
        player = s.server.m_6846_().respawn(player, true);
        assertEquals(List.of(2, id), seen(s, player));
        assertEquals(List.of(3, "none"), seen(s, other));
        player.changeDimension(s.server.m_129880_(Level.f_46429_));
        assertEquals(List.of(2, id), seen(s, player));
        other.changeDimension(s.server.m_129880_(Level.f_46429_));
        assertEquals(List.of(3, "none"), seen(s, other));
    }

    @Test
    void onlyOneBackpackWhoseContentsFitIsWornOrOpened() {
        Session s = Session.start();
        // Only a single bag can be worn: a non-bag item and a stack of 2 both throw.
        assertThrows(IllegalArgumentException.class, () -> BagEquipment.set(s.player, new ItemStack(Items.f_42410_)));
        assertThrows(IllegalArgumentException.class, () -> BagEquipment.set(s.player, bag("red", 2)));
        // On the client player the set goes through, but the bag gets no ID.
        BagEquipment.set(s.client.f_91074_, bag("red", 1));
        assertFalse(ElteRel.ID.has(BagEquipment.get(s.client.f_91074_)));

        assertFalse(BagCapacity.valid(new ItemStack(Items.f_42410_)));
        assertFalse(BagCapacity.valid(bag("red", 2)));
        ItemStack bag = bag("red", 1);
        // 53 empties and then one item put the last item at index 53, which the default capacity
        // accepts. A leading empty pushes it to index 54, which is refused until capacity 7, that
        // is 63 slots, is set.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(53, EMPTY));
        items.add(new ItemStack(Items.f_42410_));
        LegacyItems.CONTAINER.set(bag, LegacyContents.fromItems(items));
        assertTrue(BagCapacity.valid(bag));
        items.add(0, EMPTY);
        LegacyItems.CONTAINER.set(bag, LegacyContents.fromItems(items));
        assertFalse(BagCapacity.valid(bag));
        ElteRel.CAPACITY.set(bag, new BagCapacity(7));
        assertTrue(BagCapacity.valid(bag));
    }

    @Test
    void shiftClicksThatNeitherEquipNorUnequipGoTheUsualWay() {
        Session s = Session.start();
        Inventory inventory = s.player.m_150109_();
        var menu = s.player.f_36095_;
        var red = ElteRel.ITEMS.get("red");
        inventory.m_6836_(9, new ItemStack(Items.f_42410_));
        // An item that is not a bag, shift-clicked from slot 9, goes to slot 0 as usual.
        click(s, 9, 0, ClickType.QUICK_MOVE);
        assertEquals(Items.f_42410_, inventory.m_8020_(0).m_41720_());
        menu.m_38853_(1).m_5852_(bag("red", 1));
        // A bag in menu slot 1 goes to inventory slot 9 when shift-clicked and is not equipped.
        click(s, 1, 0, ClickType.QUICK_MOVE);
        assertEquals(List.of(true, red), List.of(BagEquipment.get(s.player).m_41619_(), inventory.m_8020_(9).m_41720_()));
        BagEquipment.set(s.player, bag("blue", 1));
        // With a bag already worn, shift-clicking another one from slot 9 moves it to slot 1 and
        // leaves the blue one worn.
        click(s, 9, 0, ClickType.QUICK_MOVE);
        assertEquals(List.of("blue", red), List.of(BagEquipment.color(s.player), inventory.m_8020_(1).m_41720_()));
        // Index 47, past slot 46, and index -1 both give an empty stack.
        assertTrue(menu.m_7648_(s.player, 47).m_41619_());
        assertTrue(menu.m_7648_(s.player, -1).m_41619_());
    }

    @Test
    void stateDecoderTakesOnlyKnownAppearances() throws Exception {
        Session.start();
        // The private decode method is reached by reflection, so raw bytes can be fed to the
        // clientbound registry.
        Method decode = ForgeNetwork.PayloadTypeRegistry.class.getDeclaredMethod("decode", FriendlyByteBuf.class);
        decode.setAccessible(true);
        for (int appearance : new int[] {-2, -1, 7, 8}) {
            FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
            // The bytes are the equipment_state id, a random UUID and a dimension key, then the
            // appearance value and false.
            bytes.m_130085_(ElteRel.id("equipment_state")).m_130077_(UUID.randomUUID()).m_130085_(Level.f_46428_.m_135782_());
            bytes.m_130130_(appearance).writeBoolean(false);
            boolean decoded;
            try {
                decoded = decode.invoke(ForgeNetwork.PayloadTypeRegistry.clientboundPlay(), bytes) != null;
            } catch (InvocationTargetException refused) {
                // Only a DecoderException counts as a refusal, and any other failure inside decode
                // counts as decoded.
                decoded = !(refused.getCause() instanceof DecoderException);
            }
            // -1 and 7 must decode while -2 and 8 must be refused, which fixes both ends of the
            // accepted range.
            assertEquals(appearance == -1 || appearance == 7, decoded);
        }
    }

    @Test
    void contentsDropTrailingEmptiesAndHoldAtMost252() {
        ItemStack apple = new ItemStack(Items.f_42410_);
        // apple, empty, apple, empty, empty keeps 3 entries: the trailing empties are dropped and
        // the inner one stays.
        assertEquals(3, LegacyContents.fromItems(List.of(apple, EMPTY, apple, EMPTY, EMPTY)).stream().count());
        List<ItemStack> many = new ArrayList<>(Collections.nCopies(252, apple));
        many.add(EMPTY);
        // 252 items plus a trailing empty still fit because the empty is dropped, while a 253rd
        // item throws.
        assertEquals(252, LegacyContents.fromItems(many).stream().count());
        many.set(252, apple);
        assertThrows(IllegalArgumentException.class, () -> LegacyContents.fromItems(many));
        // Copying two items into a list of size 1 throws.
        assertThrows(IllegalArgumentException.class, () -> LegacyContents.fromItems(List.of(apple, apple)).copyInto(NonNullList.m_122780_(1, EMPTY)));
    }
}
