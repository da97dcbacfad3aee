/*
 * An immutable set of named groups that divide a bag's slots, where the group with id 0 stands for
 * every slot no other group lists. The codec and the two constructors enforce the same rules: each
 * group's slots are strictly ascending and below MAX_SLOTS, no slot belongs to two groups, ids are
 * unique and below nextId, and the first group has id 0 and lists no slots. Each mutator returns a
 * new instance, built through changed, whose revision is one more than this one's. Callers pass a
 * predicate that says which slots are empty, so the grow and shrink steps can prefer those slots.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.elterel.legacy.LegacyRanges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.IntPredicate;

public record BagGroups(int revision, int nextId, List<Group> groups) {
    public static final int SCHEMA = 1;
    public static final int MAX_GROUPS = 12;
    public static final int MAX_NAME = 32;
    public static final int MAX_SLOTS = 252;
    public static final List<Integer> PALETTE = List.of(
            0x26201A, 0x30343B, 0x44302B, 0x433823, 0x30402A,
            0x243D3C, 0x29384A, 0x382F49, 0x493044, 0x42382F, 0x202020, 0x484848);

    public record Group(int id, String name, String icon, int palette, List<Integer> slots) {
        /**
         * Field bounds mirror the constructor checks, but the name and icon content rules are
         * enforced only by the constructor that apply calls.
         */
        public static final Codec<Group> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("id").forGetter(Group::id),
                LegacyRanges.string(0, MAX_NAME).fieldOf("name").forGetter(Group::name),
                LegacyRanges.string(1, 128).fieldOf("icon").forGetter(Group::icon),
                Codec.intRange(0, PALETTE.size() - 1).fieldOf("palette").forGetter(Group::palette),
                LegacyRanges.list(Codec.intRange(0, MAX_SLOTS - 1), 0, MAX_SLOTS).fieldOf("slots").forGetter(Group::slots))
                .apply(instance, Group::new));

        public Group {
            if (id < 0 || name == null || name.length() > MAX_NAME
                    || name.codePoints().anyMatch(value -> Character.isISOControl(value) || value == '§')
                    || icon == null || !icon.matches("[a-z0-9_.-]+:[a-z0-9_./-]+") || icon.length() > 128
                    || palette < 0 || palette >= PALETTE.size()) {
                throw new IllegalArgumentException("Invalid group metadata");
            }
            // The list is copied first so the strictly increasing check below runs on the stored
            // list; passing that check also keeps the list sorted for owner's binary search.
            slots = List.copyOf(slots);
            var previous = -1;
            for (var slot : slots) {
                if (slot <= previous || slot >= MAX_SLOTS) {
                    throw new IllegalArgumentException("Invalid group slot ownership");
                }
                previous = slot;
            }
            if (id == 0 && !slots.isEmpty()) {
                throw new IllegalArgumentException("First group owns unassigned slots");
            }
        }
    }

    /**
     * The schema field must decode to exactly SCHEMA, and its value is dropped after decoding;
     * encoding always writes SCHEMA.
     */
    public static final Codec<BagGroups> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(SCHEMA, SCHEMA).fieldOf("schema").forGetter(value -> SCHEMA),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("revision").forGetter(BagGroups::revision),
            Codec.intRange(1, Integer.MAX_VALUE).fieldOf("next_id").forGetter(BagGroups::nextId),
            LegacyRanges.list(Group.CODEC, 1, MAX_GROUPS).fieldOf("groups").forGetter(BagGroups::groups))
            .apply(instance, (schema, revision, nextId, groups) -> new BagGroups(revision, nextId, groups)));

    public BagGroups {
        groups = List.copyOf(groups);
        if (revision < 0 || nextId < 1 || groups.isEmpty() || groups.size() > MAX_GROUPS
                || groups.get(0).id() != 0) {
            throw new IllegalArgumentException("Invalid group state");
        }
        var ids = new HashSet<Integer>();
        var slots = new HashSet<Integer>();
        for (var group : groups) {
            // Requiring each id to be below nextId means a later create can always hand out nextId
            // without a clash.
            if (group.id() >= nextId || !ids.add(group.id())) {
                throw new IllegalArgumentException("Duplicate group identity");
            }
            for (var slot : group.slots()) {
                if (!slots.add(slot)) {
                    throw new IllegalArgumentException("Overlapping group slots");
                }
            }
        }
    }

    public static BagGroups initial() {
        return new BagGroups(0, 1, List.of(new Group(0, "", "minecraft:chest", 0, List.of())));
    }

    public Group group(int id) {
        return groups.stream().filter(group -> group.id() == id).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Missing group"));
    }

    public boolean contains(int id) {
        return groups.stream().anyMatch(group -> group.id() == id);
    }

    /**
     * Group 0 is skipped, and a slot no other group lists falls through to 0, so 0 means
     * unassigned.
     */
    public int owner(int slot) {
        for (var group : groups) {
            if (group.id() != 0 && Collections.binarySearch(group.slots(), slot) >= 0) {
                return group.id();
            }
        }
        return 0;
    }

    /**
     * Calling group first throws for an unknown id; for id 0 the result is the unassigned slots
     * below size, found by calling owner on each one.
     */
    public List<Integer> slots(int groupId, int size) {
        group(groupId);
        var slots = new ArrayList<Integer>();
        for (var slot = 0; slot < size; slot++) if (owner(slot) == groupId) slots.add(slot);
        return List.copyOf(slots);
    }

    public void validateCapacity(int size) {
        // Any assigned slot at or above size fails, so shrinking the bag is refused while a group
        // still holds a slot beyond the new end.
        if (size < 0 || size > MAX_SLOTS || groups.stream()
                .flatMap(group -> group.slots().stream()).anyMatch(slot -> slot >= size)) {
            throw new IllegalArgumentException("Group exceeds unlocked capacity");
        }
    }

    private BagGroups changed(int nextId, List<Group> groups) {
        // Guards against overflow so revision + 1 stays non-negative.
        if (revision == Integer.MAX_VALUE) throw new IllegalStateException("Group revision exhausted");
        return new BagGroups(revision + 1, nextId, groups);
    }

    public BagGroups create(String name, String icon, int palette, int size, int capacity, IntPredicate splitEmpty) {
        // The nextId check keeps nextId + 1 from overflowing.
        if (groups.size() == MAX_GROUPS || nextId == Integer.MAX_VALUE) throw new IllegalArgumentException("group_limit");
        if (size < 1) throw new IllegalArgumentException("group_size");
        var next = new ArrayList<>(groups);
        next.add(new Group(nextId, name.strip(), icon, palette, List.of()));
        // This temporary instance keeps the old revision but raises nextId, so the new group's id
        // passes the id below nextId check during resize; only its groups are kept, and the
        // result's revision is this revision plus 1.
        var resized = new BagGroups(revision, nextId + 1, next)
                .resize(nextId, size, capacity, splitEmpty);
        return changed(nextId + 1, resized.groups());
    }

    public BagGroups resize(int id, int size, int capacity, IntPredicate splitEmpty) {
        if (id == 0 || size < 0 || size > capacity) throw new IllegalArgumentException("group_size");
        var target = group(id);
        var assignment = new ArrayList<>(target.slots());
        if (size > assignment.size()) {
            // New slots are drawn from the unassigned, empty slots below capacity, lowest first;
            // for example, group slots [2], size 3, empty unassigned [0, 4, 5] gives [0, 2, 4].
            var available = slots(0, capacity).stream()
                    .filter(slot -> splitEmpty.test(slot)).toList();
            var needed = size - assignment.size();
            if (needed > available.size()) throw new IllegalArgumentException("group_space");
            assignment.addAll(available.subList(0, needed));
            Collections.sort(assignment);
        } else if (size < assignment.size()) {
            // Release empty slots from the end first, then any remaining ones from the end
            var remove = assignment.size() - size;
            var removed = new ArrayList<Integer>();
            for (var index = assignment.size() - 1; index >= 0 && removed.size() < remove; index--) {
                if (splitEmpty.test(assignment.get(index))) removed.add(assignment.get(index));
            }
            for (var index = assignment.size() - 1; index >= 0 && removed.size() < remove; index--) {
                if (!removed.contains(assignment.get(index))) removed.add(assignment.get(index));
            }
            assignment.removeAll(removed);
        }
        var copy = new ArrayList<Group>();
        for (var group : groups) copy.add(group.id() == id
                ? new Group(id, group.name(), group.icon(), group.palette(), assignment) : group);
        return changed(nextId, copy);
    }

    public BagGroups edit(int id, String name, String icon, int palette, int size,
                          int capacity, IntPredicate splitEmpty) {
        // Group 0 is never resized, and size and capacity are ignored for it; for other ids the
        // resize result supplies the slots kept below.
        var current = id == 0 ? this : resize(id, size, capacity, splitEmpty);
        // Throws for an unknown id, including when id is 0 and no group 0 exists.
        current.group(id);
        var copy = new ArrayList<Group>();
        for (var group : current.groups()) copy.add(group.id() == id
                ? new Group(id, name.strip(), icon, palette, group.slots()) : group);
        // Built from this instance's revision, so resize's own increment is not added on top and
        // an edit counts as one revision.
        return changed(nextId, copy);
    }

    public BagGroups remove(int id) {
        if (id == 0) throw new IllegalArgumentException("group_first_error");
        group(id);
        // The removed group's slots no longer appear in any list, so owner reports them as group
        // 0.
        return changed(nextId, groups.stream().filter(group -> group.id() != id).toList());
    }
}
