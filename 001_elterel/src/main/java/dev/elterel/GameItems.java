/*
 * Static wrappers that keep the bag and camp code's calls on players and levels in one place,
 * covering content counting, item drops and the camp clock.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyContents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

public final class GameItems {
    private GameItems() {}

    public static int contentsSize(LegacyContents contents) {
        // The stream stops after 253 elements, so any larger contents report 253 and the long
        // count always fits in an int.
        return (int) contents.stream().limit(253).count();
    }

    public static ItemEntity drop(Player player, ItemStack stack, boolean thrown) {
        return player.m_36176_(stack, thrown);
    }

    public static long campTime(Player player) {
        return player.m_9236_().m_46468_();
    }

    public static boolean campTimeAdvances(ServerPlayer player) {
        // The answer comes from the game rules of the player's level.
        return player.m_9236_().m_46469_().m_46207_(GameRules.f_46140_);
    }

    public static void campMorning(ServerLevel level) {
        // The new value is CampQuorum.morning applied to the level's current m_46468_ value.
        level.m_8615_(CampQuorum.morning(level.m_46468_()));
    }
}
