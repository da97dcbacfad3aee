/*
 * Models a backpack's size as rows of nine slots, from 6 to 28 rows, with the upgrade cost of the
 * next row and a check that a stack's contents fit.
 */
package dev.elterel;

import com.mojang.serialization.Codec;

import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyItems;

import net.minecraft.world.item.ItemStack;

/** Number of storage rows in a backpack. */
public record BagCapacity(int rows) {
    public static final int BASE_ROWS = 6;
    public static final int MAX_ROWS = 28;
    public static final int COLUMNS = 9;
    public static final Codec<BagCapacity> CODEC =
            Codec.intRange(BASE_ROWS, MAX_ROWS).xmap(BagCapacity::new, BagCapacity::rows);

    /**
     * The compact constructor rejects the same out-of-range values as the codec's range.
     */
    public BagCapacity {
        if (rows < BASE_ROWS || rows > MAX_ROWS)
            throw new IllegalArgumentException("Invalid backpack capacity");
    }

    public int slots() { return rows * COLUMNS; }
    public boolean expandable() { return rows < MAX_ROWS; }

    /** Materials needed for the next row. */
    public record Cost(int leather, int emeralds) {}

    public Cost cost() {
        // Each extra row adds one of each material: at 6 rows the next row costs 11 leather and 1
        // emerald, and at 27 rows it costs 32 and 22.
        return new Cost(11 + rows - BASE_ROWS, 1 + rows - BASE_ROWS);
    }

    public BagCapacity expanded() {
        if (!expandable()) throw new IllegalStateException("Maximum backpack capacity");
        return new BagCapacity(rows + 1);
    }

    public static BagCapacity initial() { return new BagCapacity(BASE_ROWS); }

    public static BagCapacity of(ItemStack stack) {
        return ElteRel.CAPACITY.getOrDefault(stack, initial());
    }

    /**
     * A bag without the capacity component counts as 6 rows, which is 54 slots.
     */
    public static boolean valid(ItemStack stack) {
        return stack.m_41720_() instanceof BackpackItem
                && stack.m_41613_() == 1
                && GameItems.contentsSize(LegacyItems.CONTAINER
                        .getOrDefault(stack, LegacyContents.EMPTY)) <= of(stack).slots();
    }
}
