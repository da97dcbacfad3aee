/*
 * Immutable list of item stacks, such as backpack contents. Each stack goes through m_41777_ when
 * stored and again on every read. fromItems trims trailing empty stacks before storing, CODEC maps
 * the list to and from OPTIONAL_CODEC entries, and copyInto writes the stacks into the leading
 * slots of a target list.
 */
package dev.elterel.legacy;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class LegacyContents {
    public static final Codec<LegacyContents> CODEC = LegacyItems.OPTIONAL_CODEC.listOf()
        .xmap(LegacyContents::fromItems, value -> value.stream().toList());
    public static final LegacyContents EMPTY = new LegacyContents(List.of());
    private final List<ItemStack> items;

    private LegacyContents(List<ItemStack> source) {
        // More than 252 entries throws, and since CODEC decodes through fromItems, a longer
        // decoded list throws too.
        if (source.size() > 252) {
            throw new IllegalArgumentException("Excess storage entries");
        }
        items = source.stream().map(ItemStack::m_41777_).toList();
    }

    public static LegacyContents fromItems(List<ItemStack> source) {
        int end = source.size();
        // Example: [A, empty, B, empty, empty] keeps [A, empty, B]; inner empties stay so each
        // stack keeps its index in copyInto.
        while (end > 0 && source.get(end - 1).m_41619_()) {
            end--;
        }
        return new LegacyContents(source.subList(0, end));
    }

    public void copyInto(List<ItemStack> target) {
        // A target shorter than the list throws; target slots past the stored length are left
        // unchanged.
        if (target.size() < items.size()) {
            throw new IllegalArgumentException("Storage capacity mismatch");
        }
        for (int i = 0; i < items.size(); i++) {
            target.set(i, items.get(i).m_41777_());
        }
    }

    public Stream<ItemStack> stream() {
        return items.stream().map(ItemStack::m_41777_);
    }

    public Stream<ItemStack> nonEmptyStream() {
        return stream().filter(stack -> !stack.m_41619_());
    }
}
