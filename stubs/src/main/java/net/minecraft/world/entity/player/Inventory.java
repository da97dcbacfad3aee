// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 armor (36-39), offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    private NonNullList<ItemStack> compartment(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private static int offset(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < 41 ? compartment(slot).get(offset(slot)) : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 41) compartment(slot).set(offset(slot), stack);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() || amount <= 0 ? ItemStack.f_41583_ : stack.m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * This does nothing here; Minecraft counts every change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }

    /** getFreeSlot: the first empty main slot, -1 when full. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean hasRoom(ItemStack target, ItemStack stack) {
        return !target.m_41619_() && ItemStack.m_150942_(target, stack) && target.m_41753_()
                && target.m_41613_() < Math.min(target.m_41741_(), m_6893_());
    }

    /** getSlotWithRemainingSpace: selected slot, offhand, then main slots; -1 when none. */
    public int m_36050_(ItemStack stack) {
        if (hasRoom(m_8020_(f_35977_), stack)) return f_35977_;
        if (hasRoom(m_8020_(40), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRoom(f_35974_.get(i), stack)) return i;
        return -1;
    }

    /** add: merges into matching stacks, then fills free slots; true when all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        // When nothing fits and the player is in creative mode, Minecraft empties the stack and
        // returns true; this stub returns false.
        if (stack.m_41619_()) return false;
        while (!stack.m_41619_()) {
            int slot = m_36050_(stack);
            if (slot >= 0) {
                ItemStack target = m_8020_(slot);
                int n = Math.min(stack.m_41613_(), Math.min(target.m_41741_(), m_6893_()) - target.m_41613_());
                target.m_41769_(n);
                stack.m_41774_(n);
            } else {
                slot = m_36062_();
                if (slot < 0) break;
                m_6836_(slot, stack.m_41620_(Math.min(stack.m_41741_(), m_6893_())));
            }
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: adds what fits and drops the rest. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }
}
