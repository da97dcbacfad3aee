/*
 * Counts occupied slots for a whole BagMenu or for one of its groups. preview dry-runs a create,
 * edit or delete of a group, reporting usage before and after, the size limit, the slots moved
 * back to group 0 and an error key, without touching the menu.
 */
package dev.elterel.client;

import dev.elterel.BagGroups;
import dev.elterel.BagMenu;

import java.util.List;

public final class BagCapacityView {
    private BagCapacityView() {}

    public record Usage(int used, int slots) {
        public Usage {
            // Every Usage keeps 0 <= used <= slots, so free() is never negative.
            if (used < 0 || slots < used) throw new IllegalArgumentException("Invalid slot usage");
        }

        public int free() {
            return slots - used;
        }

        public int percent() {
            // Integer division rounds down: 3 of 40 gives 7.
            return slots == 0 ? 0 : used * 100 / slots;
        }
    }

    public record Preview(Usage before, Usage group, Usage first, Usage total, int available,
                          int maximum, int returned, int requested, String error,
                          BagGroups allocation) {
        public boolean valid() {
            return error.isEmpty();
        }
    }

    public static Usage total(BagMenu menu) {
        int used = 0;
        for (int i = 0; i < menu.capacity(); i++) {
            // A slot counts as used when its stack's m_41619_() is false.
            if (!menu.m_38853_(i).m_7993_().m_41619_()) used++;
        }
        return new Usage(used, menu.capacity());
    }

    public static Usage group(BagMenu menu, int id) {
        return usage(menu, menu.groups(), id);
    }

    private static Usage usage(BagMenu menu, BagGroups groups, int id) {
        List<Integer> slots = groups.slots(id, menu.capacity());
        int used = 0;
        for (int slot : slots) {
            if (!menu.m_38853_(slot).m_7993_().m_41619_()) used++;
        }
        return new Usage(used, slots.size());
    }

    public static Preview preview(BagMenu menu, boolean create, int id, String sizeText,
                                  String name, String icon, int color, boolean delete) {
        // Editing an id that no longer exists returns early with the "group_stale" error, empty
        // usages and requested -1.
        if (!create && !menu.groups().contains(id)) {
            Usage empty = new Usage(0, 0);
            Usage first = group(menu, 0);
            return new Preview(empty, empty, first, total(menu), first.free(), 0, 0, -1,
                    "group_stale", menu.groups());
        }
        BagGroups groups = menu.groups();
        Usage before = create ? new Usage(0, 0) : usage(menu, groups, id);
        Usage first = usage(menu, groups, 0);
        // Create may take group 0's free slots, and editing group 0 keeps its own size. Editing
        // another group allows its size plus group 0's free slots, e.g. 10 + 6 = 16.
        int maximum = create ? first.free() :
                id == 0 ? first.slots() : before.slots() + first.free();
        int requested = -1;
        String error = "";
        BagGroups after = groups;
        Usage next = before;
        try {
            requested = delete ? 0 :
                    !create && id == 0 ? before.slots() : Integer.parseInt(sizeText);
            if (requested < 0 || requested > menu.capacity() || create && requested < 1) {
                throw new IllegalArgumentException("group_size");
            }
            if (delete) {
                after = groups.remove(id);
            } else {
                // Constructed only so that invalid group fields are rejected.
                new BagGroups.Group(id, name, icon, color, List.of());
                after = create ? groups.create(name, icon, color, requested, menu.capacity(),
                        slot -> menu.m_38853_(slot).m_7993_().m_41619_()) :
                        groups.edit(id, name, icon, color, requested, menu.capacity(),
                                slot -> menu.m_38853_(slot).m_7993_().m_41619_());
            }
            // A new group is looked up under groups.nextId() taken from the groups before the
            // change.
            next = delete ? new Usage(0, 0) : usage(menu, after, create ? groups.nextId() : id);
        } catch (IllegalArgumentException | IllegalStateException failure) {
            error = failure.getMessage();
            // A null message, or one without the "group_" prefix, is replaced with
            // "group_invalid", so callers only see keys with that prefix.
            if (error == null || !error.startsWith("group_")) error = "group_invalid";
        }
        // On failure, after is still the old groups, so returned is 0. Otherwise 2 used before and
        // 5 after in group 0 gives 3, never negative.
        Usage finalFirst = usage(menu, after, 0);
        return new Preview(before, next, finalFirst, total(menu), first.free(), maximum,
                Math.max(0, finalFirst.used() - first.used()), requested, error, after);
    }
}
