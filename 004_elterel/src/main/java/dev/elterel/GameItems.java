/*
 * Static helpers that wrap player, item-container and overworld-clock calls. The clock helpers
 * read the overworld time, report whether that clock is running, and jump it to a morning that
 * CampQuorum computes from the current time.
 */
package dev.elterel;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.gamerules.GameRules;

public final class GameItems {
    private GameItems() {
    }

    public static int contentsSize(ItemContainerContents contents) {
        return contents.size();
    }

    public static ItemEntity drop(Player player, ItemStack stack, boolean randomly) {
        return player.drop(stack, randomly, Prediction.PREDICTED);
    }

    public static long campTime(Player player) {
        return player.level().getOverworldClockTime();
    }

    /**
     * True only when the ADVANCE_TIME game rule is on and the overworld clock instance is not
     * paused.
     */
    public static boolean campTimeAdvances(ServerPlayer player) {
        ServerLevel level = player.level();
        return level.getGameRules().get(GameRules.ADVANCE_TIME)
                && !level.clockManager().getInstance(level.registryAccess().getOrThrow(WorldClocks.OVERWORLD)).isPaused();
    }

    /**
     * The overworld clock holder is looked up first because setTotalTicks takes it. The target
     * tick is CampQuorum.morning applied to the current overworld time.
     */
    public static void campMorning(ServerLevel level) {
        Holder.Reference<WorldClock> clock = level.registryAccess().getOrThrow(WorldClocks.OVERWORLD);
        level.clockManager().setTotalTicks(clock, CampQuorum.morning(level.getOverworldClockTime()));
    }
}
