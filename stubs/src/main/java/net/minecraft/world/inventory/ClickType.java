// Stand-in for Minecraft's ClickType.
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Only four of vanilla's seven click types exist here; CLONE, QUICK_CRAFT and PICKUP_ALL are
     * missing.
     */
    PICKUP, QUICK_MOVE, SWAP, THROW;
}
