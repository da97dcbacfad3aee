// Stand-in for Minecraft's InventoryMenu: the player's own menu (result 0, craft grid 1-4, armor 5-8, main 9-35, hotbar 36-44, offhand 45).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(4);
    private final SimpleContainer resultSlots = new SimpleContainer(1);

    /** The mod's mixin injects into this constructor and reads its arguments. */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        // No recipes in the stand-in: the result slot only gives back what is in it.
        m_38897_(new Slot(resultSlots, 0, 154, 28) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++)
                m_38897_(new Slot(craftSlots, j + i * 2, 98 + j * 18, 18 + i * 18));
        for (int i = 0; i < 4; i++)
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                // The stand-in has no armor items, so nothing goes into armor slots.
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }

                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 9; j++)
                m_38897_(new Slot(inventory, j + (i + 1) * 9, 8 + j * 18, 84 + i * 18));
        for (int i = 0; i < 9; i++)
            m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** quickMoveStack */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved;
        // Unlike Minecraft's InventoryMenu, a shift-clicked stack from main or hotbar is never
        // tried on the armor or offhand slots first; it only moves between main and hotbar.
        if (index < 9) moved = m_38903_(stack, 9, 45, index == 0);
        else if (index < 36) moved = m_38903_(stack, 36, 45, false);
        else if (index < 45) moved = m_38903_(stack, 9, 36, false);
        else moved = m_38903_(stack, 9, 45, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return before;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (!player.m_9236_().m_5776_()) {
            m_150411_(player, craftSlots);
            m_150411_(player, resultSlots);
        }
    }
}
