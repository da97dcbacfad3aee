// Stand-in for Minecraft's Merchant: a trader with offers and the player trading with it.
package net.minecraft.world.item.trading;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;

public interface Merchant {
    /** setTradingPlayer */
    void m_7189_(Player player);

    /** getTradingPlayer */
    Player m_7962_();

    /** getOffers */
    MerchantOffers m_6616_();

    /** overrideOffers (client side) */
    default void m_6255_(MerchantOffers offers) {
    }

    /** openTradingScreen: opens a MerchantMenu on this trader and sends its offers and level to the player. */
    default void m_45301_(Player player, Component title, int level) {
        if (!(player instanceof ServerPlayer server)) return;
        OptionalInt id = server.m_5893_(new SimpleMenuProvider((containerId, inventory, ignored) ->
                new MerchantMenu(containerId, inventory, this), title));
        if (id.isPresent() && server.f_36096_ instanceof MerchantMenu menu) {
            menu.m_40066_(level);
            MerchantOffers offers = m_6616_();
            if (!offers.isEmpty())
                server.m_7662_(id.getAsInt(), offers, level);
        }
    }
}
