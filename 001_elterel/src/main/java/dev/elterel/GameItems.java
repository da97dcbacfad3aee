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
        // Counts at most 253 entries, so any larger contents still report 253; each stack is
        // copied before counting.
        return (int) contents.stream().map(ItemStack::m_41777_).limit(253).count();
    }

    public static ItemEntity drop(Player player, ItemStack stack, boolean thrown) {
        return player.m_36176_(stack, thrown);
    }

    public static long campTime(Player player) {
        return player.m_9236_().m_46468_();
    }

    public static boolean campTimeAdvances(ServerPlayer player) {
        // Casts through Object so the level can be read as a ServerLevel; the answer comes from
        // that level's game rules.
        return ((ServerLevel) (Object) player.m_9236_()).m_46469_().m_46207_(GameRules.f_46140_);
    }

    public static void campMorning(ServerLevel level) {
        // Sets the level clock to the value CampQuorum.morning derives from the current time.
        level.m_8615_(CampQuorum.morning(level.m_46468_()));
    }
}
