/*
 * Paired getters and setters for a held bag stack and an integer appearance value.
 */
package dev.elterel.legacy;

import net.minecraft.world.item.ItemStack;

public interface LegacyEquipmentHolder {
    ItemStack elterel$bag();
    void elterel$bag(ItemStack bag);
    int elterel$appearance();
    void elterel$appearance(int appearance);
}
