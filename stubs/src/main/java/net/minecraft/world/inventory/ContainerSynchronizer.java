// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends its changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /** sendInitialData */
    void m_142589_(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data);

    /** sendSlotChange */
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    /** sendCarriedChange */
    void m_142529_(AbstractContainerMenu menu, ItemStack stack);

    /** sendDataChange */
    void m_142145_(AbstractContainerMenu menu, int id, int value);
}
