/*
 * Tests the bag's rule types directly, without menus: BagGroups, BagFilter, BagRouting,
 * BagFeatures with BagFeatureTag, BagTools.insert, BagPassword and BagAccess. Refusals surface as
 * runtime exceptions whose message is the result key, which refused() checks. One Session is
 * started for the class and shared by every test, including the players added to it.
 */
package dev.elterel;

import static dev.elterel.BagFilter.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Session;

import java.util.List;
import java.util.UUID;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BagRulesTest {
    private static final Session SESSION = Session.start();
    /**
     * Reports every slot as free.
     */
    private static final IntPredicate EMPTY = slot -> true;

    private static void refused(String key, Executable action) {
        assertEquals(key, assertThrows(RuntimeException.class, action).getMessage());
    }

    @Test
    void groupsKeepTheirLimits() {
        // Slot 1 is reported not free, so three slots out of 9 become 0, 2 and 3, and the name is
        // stored trimmed.
        BagGroups one = BagGroups.initial().create(" A ", "minecraft:chest", 0, 3, 9, slot -> slot != 1);
        assertEquals(new BagGroups.Group(1, "A", "minecraft:chest", 0, List.of(0, 2, 3)), one.group(1));
        // The main group holds the slots no other group claims.
        assertEquals(List.of(1, 4, 5, 6, 7, 8), one.slots(0, 9));
        assertEquals(1, one.revision());
        // Resizing keeps the slots reported not free first: with slot 3 taken, a one-slot group
        // keeps 3. With all slots free, it keeps the earliest ones, 0 and 2.
        assertEquals(List.of(3), one.resize(1, 1, 9, slot -> slot != 3).group(1).slots());
        assertEquals(List.of(0, 2), one.resize(1, 2, 9, EMPTY).group(1).slots());
        BagGroups edited = one.edit(1, "B", "minecraft:apple", 4, 4, 9, EMPTY);
        assertEquals(new BagGroups.Group(1, "B", "minecraft:apple", 4, List.of(0, 1, 2, 3)), edited.group(1));
        // Each change raises the revision by one, so one edit after one create gives 2.
        assertEquals(2, edited.revision());
        // Giving group 0 a size of 40 leaves its explicit slot list empty.
        assertEquals(List.of(), one.edit(0, "Main", "minecraft:apple", 1, 40, 9, EMPTY).group(0).slots());
        refused("group_size", () -> one.create("C", "minecraft:chest", 0, 0, 9, EMPTY));
        refused("group_size", () -> one.resize(1, 10, 9, EMPTY));
        refused("group_size", () -> one.resize(0, 1, 9, EMPTY));
        // Only 6 of the 9 slots are left outside group 1, so 7 cannot fit. A predicate that
        // reports no slot free fails the same way.
        refused("group_space", () -> one.create("C", "minecraft:chest", 0, 7, 9, EMPTY));
        refused("group_space", () -> one.create("C", "minecraft:chest", 0, 1, 9, slot -> false));
        refused("group_first_error", () -> one.remove(0));
        refused("Missing group", () -> one.remove(5));
        refused("Invalid group metadata", () -> one.create("§c", "minecraft:chest", 0, 1, 9, EMPTY));
        refused("Invalid group metadata", () -> one.create("C", "Chest", 0, 1, 9, EMPTY));
        // After group 1 is removed, the next group gets id 2, not the freed 1.
        assertEquals(2, one.remove(1).create("C", "minecraft:chest", 0, 1, 9, EMPTY).group(2).id());
        BagGroups full = BagGroups.initial();
        // Groups of one slot each are added in a 252-slot bag until MAX_GROUPS groups exist.
        for (int i = 1; i < BagGroups.MAX_GROUPS; i++) full = full.create("G", "minecraft:chest", 0, 1, 252, EMPTY);
        BagGroups limit = full;
        refused("group_limit", () -> limit.create("G", "minecraft:chest", 0, 1, 252, EMPTY));
        refused("Group exceeds unlocked capacity", () -> limit.validateCapacity(10));
    }

    @Test
    void filtersAllowDenyAndInherit() {
        BagFilter allow = new BagFilter(ALLOW, List.of("minecraft:apple", "#minecraft:wool", "minecraft:apple"));
        // A repeated entry is dropped and first-seen order kept.
        assertEquals(List.of("minecraft:apple", "#minecraft:wool"), allow.entries());
        assertTrue(allow.permits("minecraft:apple", tag -> false));
        // An entry starting with # matches through the tag predicate given as the second argument.
        assertTrue(allow.permits("minecraft:red_wool", "minecraft:wool"::equals));
        assertFalse(allow.permits("minecraft:bread", "minecraft:food"::equals));
        BagFilter deny = new BagFilter(DENY, allow.entries());
        assertFalse(deny.permits("minecraft:red_wool", "minecraft:wool"::equals));
        assertTrue(deny.permits("minecraft:bread", tag -> false));
        assertTrue(BagFilter.inherit().permits("minecraft:bread", tag -> false));
        assertFalse(new BagFilter(ALLOW, List.of()).permits("minecraft:bread", tag -> false));
        // An empty ALLOW list permits nothing, while an empty DENY list permits everything.
        assertTrue(new BagFilter(DENY, List.of()).permits("minecraft:bread", tag -> false));
        assertTrue(BagRouting.permits(allow, new ItemStack(Items.f_41884_)));
        List<String> many = IntStream.range(0, 19).mapToObj(i -> "minecraft:item" + i).toList();
        // 19 distinct ids are refused, but 19 entries holding one duplicate reduce to 18 and are
        // accepted.
        assertEquals(18, new BagFilter(DENY, many.stream().map(id -> id.equals("minecraft:item18") ? "minecraft:item0" : id).toList()).entries().size());
        for (List<String> entries : List.of(many, List.of("Apple"), List.of("minecraft:"), List.of("##minecraft:wool")))
            refused("feature_filter_invalid", () -> new BagFilter(ALLOW, entries));
        // 3 is not a valid mode.
        refused("feature_filter_invalid", () -> new BagFilter(3, List.of()));
    }

    @Test
    void routingPutsGroupsWithOwnFiltersFirst() {
        BagGroups groups = BagGroups.initial().create("A", "minecraft:chest", 0, 2, 54, EMPTY)
                .create("B", "minecraft:chest", 0, 2, 54, EMPTY);
        BagFeatures features = BagFeatures.initial().filter(2, new BagFilter(ALLOW, List.of("minecraft:apple")));
        // A owns slots 0 and 1, B owns 2 and 3, and the main group owns 4 and 5. Apple passes B's
        // own filter, so B comes first, then the main group, then A.
        assertEquals(List.of(2, 3, 4, 5, 0, 1), BagRouting.targets(features, groups, 6, new ItemStack(Items.f_42410_)));
        assertEquals(List.of(4, 5, 0, 1), BagRouting.targets(features, groups, 6, new ItemStack(Items.f_42406_)));
        BagFeatures noBread = features.filter(-1, new BagFilter(DENY, List.of("minecraft:bread")));
        // The global DENY also covers groups without their own filter, leaving no target.
        assertEquals(List.of(), BagRouting.targets(noBread, groups, 6, new ItemStack(Items.f_42406_)));
        assertTrue(BagRouting.permits(noBread, groups, 0, new ItemStack(Items.f_42410_)));
        // A bag item is refused even in a slot that accepts other items.
        assertFalse(BagRouting.permits(noBread, groups, 0, new ItemStack(ElteRel.ITEMS.get("red"))));
        // Slot 2 belongs to B, whose filter allows only apple.
        assertFalse(BagRouting.permits(noBread, groups, 2, new ItemStack(Items.f_42416_)));
    }

    @Test
    void featuresCountRevisionsAndStayValid() {
        BagFilter apples = new BagFilter(ALLOW, List.of("minecraft:apple"));
        BagFeatures features = BagFeatures.initial().filter(-1, apples).filter(-2, apples).filter(3, new BagFilter(DENY, List.of()));
        // Three filter changes give revision 3.
        assertEquals(3, features.revision());
        assertEquals(apples, features.global());
        assertEquals(apples, features.magnet());
        assertEquals(DENY, features.effective(3).mode());
        // Group 4 has no own filter, so the effective filter falls back to the global one.
        assertEquals(apples, features.effective(4));
        // Setting a group back to inherit removes its scoped entry.
        assertEquals(List.of(), features.filter(3, BagFilter.inherit()).groups());
        assertEquals(List.of(), features.retain(BagGroups.initial()).groups());
        // retain drops the filter of the now missing group 3 and counts as a change, as does
        // modules: 3 + 2 = 5.
        assertEquals(5, features.retain(BagGroups.initial()).modules(true, false, true, false).revision());
        refused("feature_invalid", () -> features.modules(false, true, false, false));
        // Two scoped filters for the same group are refused.
        refused("feature_invalid", () -> new BagFeatures(0, apples, List.of(new BagFeatures.Scoped(1, apples),
                new BagFeatures.Scoped(1, apples)), apples, false, false, false, false));
        BagFeatures last = new BagFeatures(Integer.MAX_VALUE, apples, List.of(), apples, false, false, false, false);
        // A revision at Integer.MAX_VALUE cannot be raised, so any further change is refused.
        refused("feature_invalid", () -> last.modules(false, false, true, false));
        ItemStack bag = new ItemStack(ElteRel.ITEMS.get("red"));
        BagFeatureTag.save(bag, features);
        assertEquals(new BagFeatureTag.Read(features, false), BagFeatureTag.load(bag));
        bag.m_41784_().m_128365_(BagFeatureTag.KEY, StringTag.m_129297_("broken"));
        // An unreadable tag loads as the initial features with the flag set.
        assertEquals(new BagFeatureTag.Read(BagFeatures.initial(), true), BagFeatureTag.load(bag));
    }

    @Test
    void insertFillsMatchingStacksFirstWithinStackLimits() {
        SimpleContainer contents = new SimpleContainer(4);
        contents.m_6836_(0, new ItemStack(Items.f_42410_, 60));
        contents.m_6836_(3, new ItemStack(Items.f_42406_, 1));
        ItemStack apples = new ItemStack(Items.f_42410_, 70);
        // Simulating puts 4 on the 60-stack in slot 0 and 64 in empty slot 1, skipping the other
        // item in slot 3: 68, and the contents stay unchanged.
        assertEquals(68, BagTools.insert(contents, List.of(1, 0, 3), apples, true));
        assertTrue(contents.m_8020_(1).m_41619_());
        // With slot 2 also offered, 4 + 64 + 2 = 70 fit. The input stack keeps its 70.
        assertEquals(70, BagTools.insert(contents, List.of(1, 0, 3, 2), apples, false));
        assertEquals(List.of("64 apple", "64 apple", "2 apple", "1 bread"),
                IntStream.range(0, 4).mapToObj(i -> contents.m_8020_(i).toString()).toList());
        assertEquals(70, apples.m_41613_());
        // Every offered slot is full or holds another item.
        assertEquals(0, BagTools.insert(contents, List.of(0, 1, 3), apples, false));
        SimpleContainer empty = new SimpleContainer(2);
        // Only one bag is inserted out of the two offered.
        assertEquals(1, BagTools.insert(empty, List.of(0), new ItemStack(ElteRel.ITEMS.get("red"), 2), false));
    }

    @Test
    void passwordsNeedFourToSixtyFourCharacters() {
        UUID owner = UUID.randomUUID();
        // Three characters, 65 characters and a string containing a newline are all refused.
        for (String bad : List.of("abc", "a".repeat(65), "abc\n"))
            refused("feature_password_length", () -> BagPassword.create(owner, bad));
        BagPassword password = BagPassword.create(owner, "abcd");
        assertTrue(password.matches("abcd"));
        assertFalse(password.matches("abce"));
        assertFalse(password.matches("abc"));
        // Each create draws a new salt, so equal passwords give different salts.
        assertNotEquals(password.salt(), BagPassword.create(owner, "abcd").salt());
        assertTrue(BagPassword.create(owner, "a".repeat(64)).matches("a".repeat(64)));
        // The owner must be a UUID string, and "00" is refused as a salt.
        assertThrows(IllegalArgumentException.class, () -> new BagPassword("owner", password.salt(), password.digest()));
        assertThrows(IllegalArgumentException.class, () -> new BagPassword(owner.toString(), "00", password.digest()));
    }

    @Test
    void accessIsThrottledAndGrantedPerBag() {
        ServerPlayer owner = SESSION.addPlayer("Owner"), guest = SESSION.addPlayer("Guest"), friend = SESSION.addPlayer("Friend");
        ItemStack bag = new ItemStack(ElteRel.ITEMS.get("red"));
        // The bag gets a UUID id.
        ElteRel.ID.set(bag, UUID.randomUUID());
        BagAccess.change(owner, bag, "secret1");
        assertTrue(BagAccess.allowed(owner, bag));
        assertFalse(BagAccess.allowed(guest, bag));
        refused("feature_owner_only", () -> BagAccess.change(guest, bag, "mine1"));
        refused("feature_owner_only", () -> BagAccess.remove(guest, bag));
        assertEquals("feature_password_wrong", BagAccess.unlock(guest, bag, "secret2"));
        // The right password straight after a wrong one is throttled for that player, while the
        // friend still gets in.
        assertEquals("feature_password_wait", BagAccess.unlock(guest, bag, "secret1"));
        assertFalse(BagAccess.allowed(guest, bag));
        assertEquals("", BagAccess.unlock(friend, bag, "secret1"));
        // The grant also holds for a copy of the bag.
        assertTrue(BagAccess.allowed(friend, bag.m_41777_()));
        BagAccess.change(owner, bag, "secret2");
        // Changing the password removes earlier grants.
        assertFalse(BagAccess.allowed(friend, bag));
        BagAccess.remove(owner, bag);
        assertTrue(BagAccess.allowed(guest, bag));
        bag.m_41784_().m_128365_(BagAccess.KEY, StringTag.m_129297_("broken"));
        assertTrue(BagAccess.locked(bag));
        // An unreadable lock tag counts as locked and refuses even the owner.
        assertFalse(BagAccess.allowed(owner, bag));
    }
}
