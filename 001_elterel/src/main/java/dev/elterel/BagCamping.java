/*
 * Runs bedroll camping on the server. open validates the player with check and shows a
 * BagCampMenu. tick runs every server tick, cancels menus whose player or surroundings fail,
 * updates progress, and sets the morning once enough overworld players rest. Failures carry a
 * translation key suffix as the exception message, and tick turns it into action-bar text.
 */
package dev.elterel;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class BagCamping {
    private BagCamping() {}

    public static void check(ServerPlayer player) {
        // Camping works only in the overworld, and other dimensions report the same night message.
        if (player.m_9236_().m_46472_() != Level.f_46428_) throw new IllegalArgumentException("feature_camp_night");
        if (!CampQuorum.night(GameItems.campTime(player))) throw new IllegalArgumentException("feature_camp_night");
        if (!GameItems.campTimeAdvances(player))
            throw new IllegalArgumentException("feature_camp_time_frozen");
        // The player must be on the ground, out of water and lava, not riding, not burning and not
        // recently hurt.
        if (!player.m_20096_() || player.m_20069_() || player.m_20077_() || player.m_20159_() || player.m_6060_() || player.f_20916_ > 0)
            throw new IllegalArgumentException("feature_camp_unsafe");
        // Refuse camping while living monsters are close by.
        if (!player.m_9236_().m_6443_(Monster.class,
                player.m_20191_().m_82377_(8D, 5D, 8D), Monster::m_6084_).isEmpty())
            throw new IllegalArgumentException("feature_camp_monsters");
    }

    public static void open(ServerPlayer player) {
        check(player);
        player.m_5893_(new SimpleMenuProvider((id, inventory, owner) ->
                new BagCampMenu(id, inventory, player), Component.m_237115_("elterel.feature_camp")));
    }

    public static void tick(MinecraftServer server) {
        var players = server.m_6846_().m_11314_();
        // Returns early when no player has a camp menu open, so idle ticks do no counting.
        if (!players.stream().anyMatch(player ->
                player.f_36096_ instanceof BagCampMenu)) return;
        for (var player : players) {
            if (!(player.f_36096_ instanceof BagCampMenu menu)) continue;
                try {
                    // Menus are checked and closed before counting, so a cancelled camper's
                    // progress never counts as resting.
                    if (!menu.m_6875_(player)) throw new IllegalArgumentException("feature_camp_cancelled");
                    check(player);
                } catch (IllegalArgumentException interrupted) {
                    player.m_240418_(Component.m_237115_(
                            "elterel." + interrupted.getMessage()), true);
                    player.m_6915_();
                }
        }
        var campers = players.stream()
                .filter(player -> !player.m_5833_() && player.m_6084_() && player.m_9236_().m_46472_() == Level.f_46428_)
                .toList();
        // Only living, non-spectator overworld players count toward the quorum, and CampQuorum
        // also receives an integer game rule.
        var required = CampQuorum.required(campers.size(),
                server.m_129783_().m_46469_().m_46215_(GameRules.f_151486_));
        var resting = (int) campers.stream()
                .filter(player -> player.m_36317_() || (player.f_36096_ instanceof BagCampMenu menu && menu.progress() >= 100))
                .count();
        var anyReady = false;
        for (var camper : campers) {
            if (camper.f_36096_ instanceof BagCampMenu menu) {
                menu.update(resting, required);
                anyReady |= menu.progress() >= 100;
            }
        }
        // Morning needs at least one finished camp menu, so players sleeping in beds alone never
        // trigger it here.
        if (!anyReady || resting < required) return;
        GameItems.campMorning(server.m_129783_());
        for (var camper : campers) {
            if (camper.f_36096_ instanceof BagCampMenu) camper.m_6915_();
            if (camper.m_5803_()) camper.m_6145_(false, true);
            camper.m_240418_(
                    Component.m_237115_("elterel.feature_camp_dawn"), true);
        }
    }
}
