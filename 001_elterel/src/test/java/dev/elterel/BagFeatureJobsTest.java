/*
 * Drives the bag through a live Session: a bag is worn, its menu is opened through BackpackClient,
 * and group and feature actions are sent as packets. Each action's result is read back from the
 * menu. The result is an empty string on success and otherwise a key naming the refusal. Helpers
 * place stacks, click menu slots, count inventory items and read the stacks saved on the worn bag.
 * Each test can therefore check both the menu's state and what persists on the bag item.
 */
package dev.elterel;

import static dev.elterel.BagFeaturePackets.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.elterel.client.BackpackClient;
import dev.elterel.client.BagLockScreen;
import dev.elterel.client.BagScreen;
import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.platform.ClientHooks;

import host.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BagFeatureJobsTest {
    /**
     * JUnit builds a new instance for each test method by default, so each test starts from its
     * own Session.
     */
    private Session s = Session.start();

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /** Puts the stacks in the main inventory from slot 9, wears the bag by using it and opens it with the key. */
    private BagMenu open(ItemStack bag, ItemStack... items) {
        // The bag is worn before the stacks are placed. Stack i goes to inventory slot 9 + i, and
        // the tests reach it as menu slot BagMenu.CAPACITY + i.
        wear(s.player, bag);
        for (int i = 0; i < items.length; i++) s.player.m_150109_().m_6836_(9 + i, items[i]);
        s.tick(1);
        BackpackClient.open();
        return menu();
    }

    private static void wear(ServerPlayer player, ItemStack bag) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, bag);
        // Puts the bag in the slot named by the inventory field, then uses the held item with the
        // main hand; this use is what makes the bag worn.
        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private BagMenu menu() {
        // The cast fails whenever another menu is open, such as the BagLockMenu shown to a player
        // who does not own a locked bag.
        return (BagMenu) s.client.f_91074_.f_36096_;
    }

    private String group(int operation, int group, int size, String name) {
        // Sends the menu's current group revision so the action is not stale. Every group made
        // here gets the icon "minecraft:chest" and the value 1 that later shows as the group's
        // fourth field.
        ClientHooks.ClientPlayNetworking.send(new BagGroupPackets.Action(menu().f_38840_, menu().groups().revision(),
                operation, group, size, name, "minecraft:chest", 1));
        // No tick runs between sending and reading, so the result is read straight after the send.
        return menu().groupResult();
    }

    private String feature(int operation, int scope, int mode, String value) {
        return feature(menu().features().revision(), operation, scope, mode, value);
    }

    private String feature(int revision, int operation, int scope, int mode, String value) {
        try {
            // Waits 160 ms before each feature action. An action sent without this pause is
            // answered with feature_wait, as the modules test shows.
            Thread.sleep(160);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ClientHooks.ClientPlayNetworking.send(new Action(menu().f_38840_, revision, operation, scope, mode, value));
        return menu().featureResult();
    }

    private void click(int slot, ClickType type) {
        // Clicks with button 0 on the client's open menu, then ticks once so the click is applied
        // before the next assertion.
        s.client.f_91072_.m_171799_(s.client.f_91074_.f_36096_.f_38840_, slot, 0, type, s.client.f_91074_);
        s.tick(1);
    }

    private int inventory(Item item) {
        int count = 0;
        // Only slots 0 to 35 are counted, so a stack held anywhere else does not add to the total.
        for (int i = 0; i < 36; i++) if (s.player.m_150109_().m_8020_(i).m_150930_(item)) count += s.player.m_150109_().m_8020_(i).m_41613_();
        return count;
    }

    /** The first slots of the worn bag as saved on it. */
    private String stored(int slots) {
        // Copies the bag's saved contents into a growable list and pads it with the empty stack,
        // so subList(0, slots) works when fewer stacks are saved. Padded entries print as "0 air".
        List<ItemStack> items = new ArrayList<>(LegacyItems.CONTAINER.get(BagEquipment.get(s.player)).stream().toList());
        while (items.size() < slots) items.add(ItemStack.f_41583_);
        return items.subList(0, slots).toString();
    }

    private static ItemStack red() {
        return new ItemStack(ElteRel.ITEMS.get("red"));
    }

    @Test
    void groupsAreCreatedEditedSelectedAndRemoved() {
        BagMenu menu = open(red(), stack(Items.f_42410_, 1), stack(Items.f_42416_, 10), stack(Items.f_42416_, 5));
        // There are no groups yet, so the quick-moved single item lands in bag slot 0.
        click(BagMenu.CAPACITY, ClickType.QUICK_MOVE);
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        // Slot 0 is taken, so the new three-slot group gets the free slots 1 to 3. Its name is
        // stored trimmed, and the new group becomes the selected one.
        assertEquals("", group(BagGroupPackets.CREATE, 0, 3, " Ores "));
        assertEquals(1, menu.selectedGroup());
        assertEquals(new BagGroups.Group(1, "Ores", "minecraft:chest", 1, List.of(1, 2, 3)), menu.groups().group(1));
        assertInstanceOf(BagScreen.class, s.client.f_91080_);

        click(BagMenu.CAPACITY + 1, ClickType.PICKUP);
        click(3, ClickType.PICKUP);
        // The 10-stack was placed in slot 3. Quick-moving the 5-stack tops up that matching stack
        // to 15 rather than filling empty slot 1.
        click(BagMenu.CAPACITY + 2, ClickType.QUICK_MOVE);
        assertEquals(15, menu.m_38853_(3).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
        // Slot 0 lies outside the selected group. After this click the cursor is empty and the
        // bag's first saved slot still holds the single item.
        click(0, ClickType.PICKUP);
        assertTrue(menu.m_142621_().m_41619_());
        assertEquals("[1 apple]", stored(1));

        // 51 slots is more than the bag has free, so the request is refused with group_space.
        assertEquals("group_space", group(BagGroupPackets.CREATE, 0, 51, "Big"));
        // Revision 0 is older than the menu's current revision, so the selection is refused as
        // stale.
        ClientHooks.ClientPlayNetworking.send(new BagGroupPackets.Action(menu.f_38840_, 0, BagGroupPackets.SELECT, 0, 0, "", "minecraft:chest", 0));
        assertEquals("group_stale", menu.groupResult());
        // Shrinking to two slots keeps occupied slot 3 and the earliest free slot 1, dropping slot
        // 2.
        assertEquals("", group(BagGroupPackets.EDIT, 1, 2, "Metals"));
        assertEquals(new BagGroups.Group(1, "Metals", "minecraft:chest", 1, List.of(1, 3)), menu.groups().group(1));
        click(3, ClickType.PICKUP);
        // With a stack still on the cursor, selecting another group is refused with group_cursor.
        // The next click puts the stack back first.
        assertEquals("group_cursor", group(BagGroupPackets.SELECT, 0, 0, ""));
        click(3, ClickType.PICKUP);
        assertEquals("", group(BagGroupPackets.SELECT, 0, 0, ""));
        assertEquals(0, menu.selectedGroup());
        assertEquals("", group(BagGroupPackets.REMOVE, 1, 0, ""));
        assertFalse(menu.groups().contains(1));
        // Removing group 1 leaves its 15 items in slot 3. That slot then counts as part of the
        // selected main group 0.
        assertEquals(15, menu.m_38853_(3).m_7993_().m_41613_());
        assertTrue(menu.inSelectedGroup(3));
    }

    @Test
    void readOnlyAndFullGroupsRefuseChanges() {
        ItemStack corrupt = red();
        // A plain string under the group key cannot be read as groups, so the menu opens with
        // groups read-only.
        corrupt.m_41784_().m_128365_(BagGroupTag.KEY, StringTag.m_129297_("broken"));
        BagMenu menu = open(corrupt);
        assertTrue(menu.groupsReadOnly());
        assertEquals("group_read_only", group(BagGroupPackets.CREATE, 0, 1, "A"));
        // A read-only menu still accepts SELECT while it refuses CREATE.
        assertEquals("", group(BagGroupPackets.SELECT, 0, 0, ""));
        s.client.f_91074_.m_6915_();
        BagEquipment.set(s.player, red());
        BackpackClient.open();
        // The loop starts at 1 because group 0 always exists. After it runs, MAX_GROUPS groups
        // exist and one more create hits group_limit.
        for (int i = 1; i < BagGroups.MAX_GROUPS; i++) assertEquals("", group(BagGroupPackets.CREATE, 0, 1, "G" + i));
        assertEquals("group_limit", group(BagGroupPackets.CREATE, 0, 1, "G"));
        // Group 0 cannot be removed.
        assertEquals("group_first_error", group(BagGroupPackets.REMOVE, 0, 0, ""));
        // There is no group 40. At the model level this raises "Missing group" (see BagRulesTest);
        // through the packet it comes back as group_invalid.
        assertEquals("group_invalid", group(BagGroupPackets.EDIT, 40, 1, "X"));
    }

    @Test
    void filtersRouteShiftClicks() {
        BagMenu menu = open(red(), stack(Items.f_42410_, 2), stack(Items.f_41870_, 3), stack(Items.f_42406_, 4));
        // Scope -1 addresses the global filter.
        assertEquals("", feature(FILTER, -1, BagFilter.DENY, "minecraft:apple"));
        assertEquals(new BagFilter(BagFilter.DENY, List.of("minecraft:apple")), menu.features().global());
        click(BagMenu.CAPACITY, ClickType.QUICK_MOVE);
        // The global DENY keeps both items of the first stack in the inventory.
        assertEquals(2, inventory(Items.f_42410_));
        group(BagGroupPackets.CREATE, 0, 2, "Wool");
        assertEquals("", feature(FILTER, 1, BagFilter.ALLOW, "#minecraft:wool"));
        click(BagMenu.CAPACITY + 2, ClickType.QUICK_MOVE);
        assertEquals(4, inventory(Items.f_42406_));
        click(BagMenu.CAPACITY + 1, ClickType.QUICK_MOVE);
        // Group 1 took bag slots 0 and 1, so the wool-tag stack allowed by its filter is saved in
        // slot 0. The stack quick-moved just before it stayed out, and its 4 items remain in the
        // inventory.
        assertEquals("[3 white_wool]", stored(1));
        // Scope -2 is the magnet filter. The comma-separated value is split and each entry
        // trimmed.
        assertEquals("", feature(FILTER, -2, BagFilter.ALLOW, "minecraft:bread, #minecraft:wool"));
        assertEquals(List.of("minecraft:bread", "#minecraft:wool"), menu.features().magnet().entries());
        int revision = menu.features().revision();
        for (String bad : List.of("minecraft:nothing", "minecraft:air", "Not An Id"))
            assertEquals("feature_filter_invalid", feature(FILTER, -1, BagFilter.ALLOW, bad));
        // Every invalid entry is refused before anything changes, so the revision stays where it
        // was.
        assertEquals(revision, menu.features().revision());
        // No group 7 exists, so the scope itself is refused.
        assertEquals("feature_invalid", feature(FILTER, 7, BagFilter.ALLOW, "minecraft:apple"));
    }

    @Test
    void modulesAreInstalledWithMaterials() {
        BagMenu menu = open(red(), stack(Items.f_41870_, 2), stack(Items.f_41884_, 1), stack(Items.f_42454_, 2));
        assertEquals("feature_materials", feature(INSTALL_MAGNET, 0, 0, ""));
        // Toggling the magnet before it is installed answers with the same materials key.
        assertEquals("feature_materials", feature(MAGNET, 0, 0, ""));
        assertEquals("feature_materials", feature(INSTALL_BEDROLL, 0, 0, ""));
        // Failed installs consume nothing: 3 items across the first two stacks and 2 of the third
        // are still in the inventory.
        assertEquals(3, inventory(Items.f_41870_) + inventory(Items.f_41884_));
        assertEquals(2, inventory(Items.f_42454_));
        s.player.m_150109_().m_6836_(20, stack(Items.f_42454_, 5));
        s.player.m_150109_().m_6836_(30, stack(Items.f_42790_, 2));
        assertEquals("", feature(INSTALL_BEDROLL, 0, 0, ""));
        assertEquals(0, inventory(Items.f_41870_) + inventory(Items.f_41884_));
        // Adding 5 to the 2 already held gives 7 of that item. The bedroll install leaves 4, so it
        // used 3 of them plus all 3 items of the first two kinds.
        assertEquals(4, inventory(Items.f_42454_));
        assertEquals("", feature(INSTALL_MAGNET, 0, 0, ""));
        assertEquals(1, inventory(Items.f_42790_));
        // Installing the magnet also switches it on, which is why the next MAGNET action turns it
        // off.
        assertTrue(menu.features().bedroll() && menu.features().magnetInstalled() && menu.features().magnetEnabled());
        assertEquals("", feature(MAGNET, 0, 0, ""));
        assertEquals("", feature(PICKUP, 0, 0, ""));
        assertFalse(menu.features().magnetEnabled());
        assertTrue(menu.features().pickup());
        // The menu's features match those loaded back from the bag, so every change was saved on
        // the item.
        assertEquals(menu.features(), BagFeatureTag.load(BagEquipment.get(s.player)).features());

        ClientHooks.ClientPlayNetworking.send(new Action(menu.f_38840_, menu.features().revision(), PICKUP, 0, 0, ""));
        // This send skips the helper's pause and is throttled with feature_wait.
        assertEquals("feature_wait", menu.featureResult());
        // After the helper's pause, an out-of-date revision gets feature_stale instead.
        assertEquals("feature_stale", feature(menu.features().revision() - 1, PICKUP, 0, 0, ""));
    }

    @Test
    void pickupAndMagnetStoreItemsTheyMayTake() {
        open(red(), stack(Items.f_42790_, 1));
        feature(FILTER, -1, BagFilter.DENY, "minecraft:bread");
        group(BagGroupPackets.CREATE, 0, 2, "Apples");
        feature(FILTER, 1, BagFilter.ALLOW, "minecraft:apple");
        feature(PICKUP, 0, 0, "");
        // While the menu is open, pickup does not store items: this drop ends up in the inventory.
        ItemEntity whileOpen = drop(0.5, stack(Items.f_42616_, 1));
        s.tick(1);
        assertEquals(1, inventory(Items.f_42616_));
        s.client.f_91074_.m_6915_();
        ServerPlayer other = s.addPlayer("Other");
        // The second player is placed 100 blocks along x, far from the drops, and is used only as
        // the other UUID for the targeted drops.
        other.m_6034_(100, 0, 0);
        var level = s.player.m_284548_();
        ItemEntity apples = drop(0.5, stack(Items.f_42410_, 3));
        drop(0.5, stack(Items.f_42406_, 2));
        ItemEntity delayed = drop(0.5, stack(Items.f_42416_, 1));
        // This drop is given a delay of 40 and is still present after the tick.
        delayed.m_32010_(40);
        ItemEntity targeted = drop(0.5, stack(Items.f_42749_, 1));
        targeted.setTarget(other.m_20148_());
        drop(0.5, stack(Items.f_42454_, 1)).m_32052_(other.m_20148_());
        s.tick(1);
        // The 3-count drop is allowed only by group 1's filter and lands in its first slot. The
        // stack denied by the global filter goes to the inventory instead (2 there).
        assertEquals("[3 apple]", stored(1));
        assertFalse(apples.m_6084_() || whileOpen.m_6084_());
        assertEquals(2, inventory(Items.f_42406_));
        assertEquals(1, inventory(Items.f_42454_));
        assertTrue(delayed.m_6084_() && targeted.m_6084_());
        // The player's stat for the stored item rises by the 3 items stored.
        assertEquals(3, s.player.m_8951_().m_13015_(Stats.f_12984_.m_12902_(Items.f_42410_)));
        assertTrue(level.sounds().stream().anyMatch(sound -> sound.sound() == SoundEvents.f_12019_));
        // While the flag set by this call is on, a nearby drop is not stored and the bag still
        // holds 3.
        s.player.m_20260_(true);
        drop(0.5, stack(Items.f_42410_, 1));
        s.tick(1);
        assertEquals("[3 apple]", stored(1));
        s.player.m_20260_(false);

        BackpackClient.open();
        feature(INSTALL_MAGNET, 0, 0, "");
        feature(PICKUP, 0, 0, "");
        // The magnet is now on, pickup is toggled off, and the magnet filter denies one id.
        feature(FILTER, -2, BagFilter.DENY, "minecraft:iron_ingot");
        s.client.f_91074_.m_6915_();
        // The drops sit 5, 4, -5 and 7 blocks along x from the player.
        ItemEntity far = drop(5, stack(Items.f_42410_, 4));
        ItemEntity iron = drop(4, stack(Items.f_42416_, 1));
        ItemEntity walled = drop(-5, stack(Items.f_42410_, 5));
        ItemEntity out = drop(7, stack(Items.f_42410_, 6));
        // Two stacked blocks 2.5 blocks along -x stand between the player and the drop at -5.
        BlockPos wall = BlockPos.m_274561_(s.player.m_20185_() - 2.5, s.player.m_20186_(), s.player.m_20189_());
        level.m_46597_(wall, Blocks.f_50069_.m_49966_());
        level.m_46597_(wall.m_7494_(), Blocks.f_50069_.m_49966_());
        s.tick(20);
        assertTrue(far.m_6084_());
        // The drop 5 blocks away is still there after 20 ticks and gone after 80. Its 4 items
        // raise slot 0 from 3 to 7.
        s.tick(60);
        assertFalse(far.m_6084_());
        assertEquals("[7 apple]", stored(1));
        assertTrue(walled.m_6084_() && out.m_6084_() && iron.m_6084_());
        // The walled drop and the filtered drop stay exactly where they were placed, so the magnet
        // did not move them.
        assertEquals(-5, walled.m_20185_() - s.player.m_20185_(), 1e-9);
        assertEquals(4, iron.m_20185_() - s.player.m_20185_(), 1e-9);
        // Fills the bag with 54 stacks of 64, leaving no room.
        LegacyItems.CONTAINER.set(BagEquipment.get(s.player), LegacyContents.fromItems(Collections.nCopies(54, stack(Items.f_42410_, 64))));
        drop(0.5, stack(Items.f_42410_, 2));
        s.tick(1);
        // The 2-count drop goes to the inventory. It joins the 1 item picked up while the flag was
        // on, giving 3.
        assertEquals(3, inventory(Items.f_42410_));
    }

    private ItemEntity drop(double dx, ItemStack stack) {
        // Spawns at the player's position shifted dx along x only.
        ItemEntity entity = new ItemEntity(s.player.m_9236_(), s.player.m_20185_() + dx, s.player.m_20186_(), s.player.m_20189_(), stack);
        s.player.m_9236_().m_7967_(entity);
        return entity;
    }

    @Test
    void toolsWorkOnTheSelectedGroup() {
        BagMenu menu = open(red(), stack(Items.f_42406_, 5), stack(Items.f_42410_, 10), stack(Items.f_42406_, 60), stack(Items.f_42416_, 1));
        // Without groups the 5-stack lands in slot 0, so the new group gets slots 1 to 4.
        click(BagMenu.CAPACITY, ClickType.QUICK_MOVE);
        group(BagGroupPackets.CREATE, 0, 4, "Food");
        click(BagMenu.CAPACITY + 1, ClickType.PICKUP);
        click(4, ClickType.PICKUP);
        click(BagMenu.CAPACITY + 2, ClickType.PICKUP);
        click(2, ClickType.PICKUP);
        // Puts 60 items in inventory slot 10 and 1 in slot 0, ready for deposit and restock.
        s.player.m_150109_().m_6836_(10, stack(Items.f_42410_, 60));
        s.player.m_150109_().m_6836_(0, stack(Items.f_42406_, 1));
        assertEquals("", feature(SORT, 0, 0, ""));
        // Sorting the selected group moves the 10-stack from slot 4 to slot 1 and keeps the
        // 60-stack in slot 2. Slot 0, outside the group, is untouched.
        assertEquals("[5 bread, 10 apple, 60 bread, 0 air, 0 air]", stored(5));
        assertEquals("", feature(DEPOSIT, 0, 0, ""));
        // DEPOSIT tops the 10-stack up to 64 with 54 items and puts the remaining 6 in free group
        // slot 3. The 1-count item in inventory slot 0 is not deposited.
        assertEquals("[5 bread, 64 apple, 60 bread, 6 apple, 0 air]", stored(5));
        assertEquals(1, inventory(Items.f_42416_));
        assertEquals("", feature(RESTOCK, 0, 0, ""));
        // RESTOCK fills inventory slot 0 from 1 to 61 by taking all 60 from group slot 2.
        assertEquals(61, s.player.m_150109_().m_8020_(0).m_41613_());
        assertEquals("[5 bread, 64 apple, 0 air, 6 apple]", stored(4));
    }

    @Test
    void passwordLockKeepsOtherPlayersOut() throws ReflectiveOperationException, InterruptedException {
        BagMenu menu = open(red());
        // Three characters is below the four-character minimum.
        assertEquals("feature_password_length", feature(LOCK, 0, 0, "abc"));
        assertEquals("", feature(LOCK, 0, 0, "first"));
        assertTrue(menu.locked() && menu.lockOwner());
        assertEquals("", feature(REMOVE_LOCK, 0, 0, ""));
        assertFalse(menu.locked());
        assertEquals("", feature(LOCK, 0, 0, "first"));
        // Locking again while locked replaces the password with "second".
        assertEquals("", feature(LOCK, 0, 0, "second"));
        s.client.f_91074_.m_6915_();
        ItemStack bag = BagEquipment.get(s.player);
        // The owner stops wearing the bag, so the other player can wear that same stack.
        BagEquipment.set(s.player, ItemStack.f_41583_);

        ServerPlayer thief = s.join("Thief");
        wear(thief, bag);
        BackpackClient.open();
        assertInstanceOf(BagLockMenu.class, thief.f_36096_);
        assertInstanceOf(BagLockScreen.class, s.client.f_91080_);
        assertEquals("feature_password_wrong", unlock("first"));
        // The right password sent straight after a wrong one is throttled, and the lock menu stays
        // open.
        assertEquals("feature_password_wait", unlock("second"));
        assertInstanceOf(BagLockMenu.class, s.client.f_91074_.f_36096_);
        // The 3 s pause outlasts that wait, so the next unlock opens the bag screen.
        Thread.sleep(3000);
        unlock("second");
        assertInstanceOf(BagScreen.class, s.client.f_91080_);
        // The bag stays locked for the guest, and only the owner may remove the lock.
        assertTrue(menu().locked() && !menu().lockOwner());
        assertEquals("feature_owner_only", feature(REMOVE_LOCK, 0, 0, ""));
    }

    private String unlock(String password) throws ReflectiveOperationException {
        // The screen is captured before the send so its private result field can be read
        // afterwards through reflection.
        var screen = s.client.f_91080_;
        ClientHooks.ClientPlayNetworking.send(new Action(s.client.f_91074_.f_36096_.f_38840_, 0, UNLOCK, 0, 0, password));
        var result = BagLockScreen.class.getDeclaredField("result");
        result.setAccessible(true);
        return (String) result.get(screen);
    }
}
