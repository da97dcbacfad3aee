/*
 * Stores a bag's BagGroups under KEY in its item tag and reads them back, checking them against
 * the bag's capacity on load.
 */
package dev.elterel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

public final class BagGroupTag {
    public static final String KEY = "elterel:groups";

    public record Read(BagGroups groups, boolean readOnly) {
    }

    private BagGroupTag() {
    }

    private static CompoundTag read(ItemStack bag) {
        return bag.m_41782_() ? bag.m_41783_().m_6426_() : new CompoundTag();
    }

    private static void write(ItemStack bag, CompoundTag tag) {
        // When the tag is empty, null is passed instead of the tag.
        bag.m_41751_(tag.m_128456_() ? null : tag);
    }

    /**
     * A missing entry gives initial groups that can be edited. Decoded groups are accepted only if
     * validateCapacity(capacity) returns without throwing.
     */
    public static Read load(ItemStack bag, int capacity) {
        var tag = read(bag);
        if (!tag.m_128441_(KEY)) {
            return new Read(BagGroups.initial(), false);
        }
        try {
            var groups = BagGroups.CODEC.parse(NbtOps.f_128958_, tag.m_128423_(KEY))
                    .result()
                    .orElseThrow();
            groups.validateCapacity(capacity);
            return new Read(groups, false);
        } catch (RuntimeException e) {
            // A parse failure and a capacity mismatch are handled the same way: initial groups
            // flagged readOnly.
            return new Read(BagGroups.initial(), true);
        }
    }

    /**
     * Re-reads the bag's current tag and replaces only KEY, so other entries in the tag are
     * written back unchanged.
     */
    public static void save(ItemStack bag, BagGroups groups) {
        var tag = read(bag);
        tag.m_128365_(KEY, BagGroups.CODEC.encodeStart(NbtOps.f_128958_, groups)
                .result()
                .orElseThrow());
        write(bag, tag);
    }
}
