/*
 * Container helpers that act on an explicit list of slot indices: inserting a stack, merging and
 * sorting, depositing from the player's main inventory, and refilling the hotbar. insert is the
 * shared core, and deposit calls it for each inventory stack. Pickup code calls insert with
 * simulate first to test the fit before moving anything.
 */
package dev.elterel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class BagTools {
        private BagTools() {
        }

        /**
         * Returns how many items of source fit, without shrinking source; callers do that. For
         * example, 40 items (max 64) against a target holding 50 of the same item plus an empty
         * target add 14 to the match first and put 26 in the empty slot, returning 40.
         */
        public static int insert(Container contents, List<Integer> targets, ItemStack source, boolean simulate) {
                var remaining = source.m_41613_();
                // Fill matching stacks first, then empty slots
                for (var empty : new boolean[] { false, true }) for (var slot : targets) {
                        if (remaining == 0) break;
                        var current = contents.m_8020_(slot);
                        // The first pass takes only non-empty slots with the same item and tags,
                        // and the second pass takes only empty slots.
                        if (current.m_41619_() != empty || !empty && !ItemStack.m_150942_(current, source)) continue;
                        // Per-slot room is the smaller of the item's and the container's max stack
                        // size, minus what is already there, and is never below 0.
                        var capacity = Math.max(0, Math.min(source.m_41741_(), contents.m_6893_()) - (empty ? 0 : current.m_41613_()));
                        var amount = Math.min(remaining, capacity);
                        if (amount == 0) continue;
                        remaining -= amount;
                        // An empty slot gets a new copy of the source with the chosen count. An
                        // existing stack grows in place, so the container is marked changed by
                        // hand.
                        if (!simulate) if (empty) contents.m_6836_(slot, source.m_255036_(amount));
                        else {
                                current.m_41769_(amount);
                                contents.m_6596_();
                        }
                }
                return source.m_41613_() - remaining;
        }

        public static void sort(Container contents, List<Integer> slots) {
                var stacks = new ArrayList<ItemStack>();
                for (var slot : slots) {
                        // Works on copies, so nothing in the container changes until the final
                        // rewrite.
                        var source = contents.m_8020_(slot).m_41777_();
                        if (source.m_41619_()) continue;
                        // Merges the copy into earlier stacks of the same item and tags up to
                        // their max size. For example, 40 and 40 of an item stacking to 64 become
                        // 64 and 16.
                        for (var stack : stacks) if (ItemStack.m_150942_(stack, source)) {
                                var amount = Math.min(source.m_41613_(), stack.m_41741_() - stack.m_41613_());
                                stack.m_41769_(amount);
                                source.m_41774_(amount);
                        }
                        if (!source.m_41619_()) stacks.add(source);
                }
                // Orders by registry id, then by display name.
                stacks.sort(Comparator.comparing((ItemStack stack) -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString()).thenComparing(stack -> stack.m_41786_().getString()));
                // Rewrites the listed slots in list order, and slots beyond the merged stacks are
                // emptied.
                for (var index = 0; index < slots.size(); index++) contents.m_6836_(slots.get(index), index < stacks.size() ? stacks.get(index) : ItemStack.f_41583_);
        }

        public static void deposit(Container contents, List<Integer> slots, Inventory inventory, Predicate<ItemStack> accepts) {
                // Only main inventory slots 9 to 35 are scanned, so the hotbar is never deposited.
                for (var slot = 9; slot < 36; slot++) {
                        var stack = inventory.m_8020_(slot);
                        // A stack moves only if some target already holds the same item and tags.
                        // Once that holds, insert may also use empty targets, and whatever does
                        // not fit stays with the player.
                        if (stack.m_41619_() || !accepts.test(stack) || slots.stream().noneMatch(target -> ItemStack.m_150942_(contents.m_8020_(target), stack))) continue;
                        stack.m_41774_(insert(contents, slots, stack, false));
                }
                inventory.m_6596_();
        }

        public static void restock(Container contents, List<Integer> slots, Inventory inventory) {
                // Tops up each non-empty hotbar stack from stored stacks of the same item and
                // tags, in slot order. The amount drops to 0 once the hotbar stack is full.
                for (var slot = 0; slot < 9; slot++) {
                        var target = inventory.m_8020_(slot);
                        if (target.m_41619_()) continue;
                        for (var index : slots) {
                                var stored = contents.m_8020_(index);
                                if (!ItemStack.m_150942_(target, stored)) continue;
                                var amount = Math.min(stored.m_41613_(), target.m_41741_() - target.m_41613_());
                                if (amount > 0) {
                                        target.m_41769_(amount);
                                        stored.m_41774_(amount);
                                        contents.m_6596_();
                                }
                        }
                }
                inventory.m_6596_();
        }
}
