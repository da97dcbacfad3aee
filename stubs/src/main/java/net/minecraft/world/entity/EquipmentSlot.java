// Stand-in for Minecraft's EquipmentSlot: the hand slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    /**
     * Only the two hands here; the real enum also has the armor slots.
     */
    MAINHAND, OFFHAND
}
