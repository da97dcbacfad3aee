// Stand-in for Minecraft's SimpleContainer: a fixed list of stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    public final NonNullList<ItemStack> f_19147_;

    public SimpleContainer(int size) {
        f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        f_19147_ = NonNullList.m_122783_(ItemStack.f_41583_, stacks);
    }

    @Override
    public int m_6643_() {
        return f_19147_.size();
    }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        f_19147_.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < f_19147_.size(); i++) f_19147_.set(i, ItemStack.f_41583_);
        m_6596_();
    }

    /** addItem: merges into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int i = 0; i < m_6643_() && !rest.m_41619_(); i++) {
                ItemStack current = m_8020_(i);
                int limit = Math.min(m_6893_(), rest.m_41741_());
                if (pass == 0 && !current.m_41619_() && ItemStack.m_150942_(current, rest) && current.m_41613_() < limit) {
                    int n = Math.min(rest.m_41613_(), limit - current.m_41613_());
                    current.m_41769_(n);
                    rest.m_41774_(n);
                    m_6596_();
                } else if (pass == 1 && current.m_41619_()) {
                    m_6836_(i, rest.m_41620_(limit));
                }
            }
        }
        return rest;
    }
}
