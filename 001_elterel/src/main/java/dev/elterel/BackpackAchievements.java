/*
 * Awards this mod's advancements to server players: each public hook grants the shared root
 * advancement and then the advancements that fit the event, and award skips any advancement that
 * is missing or already complete, so the hooks can be called again.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyItems;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Grants backpack advancements on the server.
 */
public final class BackpackAchievements {
    private BackpackAchievements() {}

    /**
     * Looks the advancement up on the server by this mod's id and completes its "completed"
     * criterion only when progress is not already done.
     */
    private static void award(ServerPlayer player, String path) {
        AdvancementHolder holder = player.m_9236_().m_7654_().m_129889_()
            .m_294099_(ElteRel.id(path));
        if (holder != null && !player.m_8960_().m_135996_(holder).m_8193_()) {
            player.m_8960_().m_135988_(holder, "completed");
        }
    }

    public static void worn(ServerPlayer player) {
        award(player, "root");
        award(player, "worn");
    }

    public static void upgraded(ServerPlayer player, BagCapacity capacity) {
        award(player, "root");
        award(player, "expanded");
        // Twelve or more rows earn large_pack, and exactly 28 rows also earn maximum_pack.
        if (capacity.rows() >= 12) award(player, "large_pack");
        if (capacity.rows() == BagCapacity.MAX_ROWS) award(player, "maximum_pack");
    }

    public static void stored(ServerPlayer player, ItemStack stack) {
        // Counts stored stacks rather than items: nine stacks of one item each reach the
        // threshold, while one stack of 64 does not.
        long stored = LegacyItems.CONTAINER.getOrDefault(stack, LegacyContents.EMPTY)
            .nonEmptyStream()
            .count();
        if (stored >= 9L) {
            award(player, "root");
            award(player, "stocked");
        }
    }
}
