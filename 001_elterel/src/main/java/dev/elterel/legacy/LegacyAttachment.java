/*
 * Typed handle for one of two per-player values kept through LegacyEquipmentHolder: an ItemStack
 * for EQUIPPED and an Integer for APPEARANCE. The constructor fixes that pairing, and get and set
 * cast the player to the holder and route to the matching accessor.
 */
package dev.elterel.legacy;

import java.util.Objects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record LegacyAttachment<T>(LegacyAttachment.Kind kind, Class<T> valueType) {
    public enum Kind {
        EQUIPPED,
        APPEARANCE
    }

    public LegacyAttachment {
        Objects.requireNonNull(kind);
        Objects.requireNonNull(valueType);
        // Only ItemStack with EQUIPPED and Integer with APPEARANCE are accepted; any other pairing
        // throws, which is what lets set cast the checked value to ItemStack or Integer by kind
        // alone.
        if (valueType != (kind == Kind.EQUIPPED ? ItemStack.class : Integer.class)) {
            throw new IllegalArgumentException("Attachment type mismatch");
        }
    }

    public T get(Player player) {
        LegacyEquipmentHolder holder = (LegacyEquipmentHolder) player;
        return valueType.cast(kind == Kind.EQUIPPED ? holder.elterel$bag() : holder.elterel$appearance());
    }

    public void set(Player player, T value) {
        // Null is rejected before the cast, so the holder's setters never see null from here.
        T checked = valueType.cast(Objects.requireNonNull(value));
        LegacyEquipmentHolder holder = (LegacyEquipmentHolder) player;
        if (kind == Kind.EQUIPPED) {
            holder.elterel$bag((ItemStack) checked);
        } else {
            holder.elterel$appearance((Integer) checked);
        }
    }
}
