package dev.elterel.client;

import net.minecraft.world.item.ItemDisplayContext;

public final class LegacyDisplay {
    private LegacyDisplay() {
    }

    /**
     * True only for the third- and first-person left-hand contexts; null and every other context
     * count as right-handed.
     */
    public static boolean leftHand(ItemDisplayContext display) {
        // Enum constants compare by reference, and a null context simply matches neither constant.
        return display == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || display == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
    }
}
