package dev.elterel;

import dev.elterel.platform.ForgeEquipment;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes the backpack a player wears and opens backpack menus.
 */
public final class BagEquipment {
    private BagEquipment() {}

    public static ItemStack get(Player player) {
        return ForgeEquipment.bag(player);
    }

    public static void set(Player player, ItemStack stack) {
        // An empty stack is allowed and clears the worn bag.
        if (!stack.m_41619_() && (!(stack.m_41720_() instanceof BackpackItem) || stack.m_41613_() != 1))
            throw new IllegalArgumentException("Expected one backpack");
        // Stores a copy, so later changes to the caller's stack do not reach the worn bag.
        var stored = stack.m_41777_();
        // Only a backpack without an ID gets a new one, and only on the server.
        if (!stored.m_41619_() && !player.m_9236_().m_5776_()
                && !ElteRel.ID.has(stored))
            ElteRel.ID.set(stored, UUID.randomUUID());
        ForgeEquipment.setBag(player, stored);
        if (!player.m_9236_().m_5776_()) refreshAppearance(player);
        if (player instanceof ServerPlayer serverPlayer && !stored.m_41619_())
            BackpackAchievements.worn(serverPlayer);
    }

    /** Returns the color of the worn backpack, or null if there is none. */
    public static String color(Player player) {
        int index = ForgeEquipment.color(player);
        // An index out of range, including -1 for none, gives null.
        return index >= 0 && index < ElteRel.COLORS.size() ? ElteRel.COLORS.get(index) : null;
    }

    /** Updates the synced color index to match the worn backpack. */
    public static void refreshAppearance(Player player) {
        var stack = get(player);
        int target = stack.m_41720_() instanceof BackpackItem item ? ElteRel.COLORS.indexOf(item.color()) : -1;
        // Writes only when the index changes, avoiding needless syncs.
        if (ForgeEquipment.color(player) != target) ForgeEquipment.setColor(player, target);
    }

    /** Opens the worn backpack, or its lock screen if the player may not use it. */
    public static void open(ServerPlayer player) { open(player, null); }
    /** Opens the backpack held in the given hand. */
    public static void openHeld(ServerPlayer player, InteractionHand hand) { open(player, hand); }

    private static void open(ServerPlayer player, InteractionHand hand) {
        // Opens nothing for dead or spectating players, while another menu is open, or while the
        // cursor holds an item.
        if (!player.m_6084_() || player.m_5833_()
                || player.f_36096_ != player.f_36095_
                || !player.f_36095_.m_142621_().m_41619_()) return;
        var held = hand == null ? get(player) : player.m_21120_(hand);
        if (!(held.m_41720_() instanceof BackpackItem)) return;
        if (!BagCapacity.valid(held)) {
            player.m_240418_(
                    Component.m_237115_("elterel.invalid_contents"), true);
            return;
        }
        // A bag gets its ID on first open; a worn one is written back so the equipment slot keeps
        // that ID.
        if (!ElteRel.ID.has(held)) {
            ElteRel.ID.set(held, UUID.randomUUID());
            if (hand == null) set(player, held);
        }
        var identity = ElteRel.ID.get(held);
        // A player without access gets the lock screen rather than the storage.
        if (!BagAccess.allowed(player, held)) {
            player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) ->
                new BagLockMenu(id, inventory, player, hand, identity),
                Component.m_237115_("elterel.feature_locked")));
            return;
        }
        player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) ->
            new BagMenu(id, inventory, player, identity, hand),
            Component.m_237115_("elterel.storage")));
    }
}
