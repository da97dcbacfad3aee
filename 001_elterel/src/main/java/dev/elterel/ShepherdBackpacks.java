/*
 * Adds a backpack trade to some villagers that pass expert, and lets a player move from that
 * villager's trade screen into the upgrade menu and back. ensureSale appends at most one backpack
 * offer per villager. eligible later requires such an offer, so only a villager that sells a
 * backpack can open the upgrade. openUpgrade and returnToTrade both close the player's current
 * menu before binding the villager to the player again.
 */
package dev.elterel;

import dev.elterel.mixin.MerchantAccess;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class ShepherdBackpacks {
    /**
     * The count of the Items.f_42616_ stack the buyer pays for the backpack.
     */
    public static final int SALE_PRICE = 8;

    private ShepherdBackpacks() {}

    // Only villagers whose UUID has an even low bit offer a backpack.
    public static boolean selected(UUID id) {
        return (id.getLeastSignificantBits() & 1) == 0;
    }

    /**
     * The level must be 4 or more on m_35576_, so a villager below it neither sells nor offers
     * upgrades, even if it already holds the offer.
     */
    public static boolean expert(Villager seller) {
        return seller.m_6084_() && !seller.m_6162_()
                && seller.m_7141_().m_35576_() >= 4
                && seller.m_7141_().m_35571_() == VillagerProfession.f_35597_;
    }

    /**
     * Matches any BackpackItem from m_45368_, whatever its color, so a villager already selling
     * one never gets a second.
     */
    public static boolean hasSale(MerchantOffers offers) {
        return offers.stream().anyMatch(offer ->
                offer.m_45368_().m_41720_() instanceof BackpackItem);
    }

    public static void ensureSale(Villager seller, MerchantOffers offers) {
        if (!expert(seller) || !selected(seller.m_20148_()) || hasSale(offers)) return;
        // floorMod keeps the index within 0 to 7 even for negative hash codes, and the same UUID
        // always maps to the same color; for example, a hash of -3 gives index 5.
        int variant = Math.floorMod(seller.m_20148_().hashCode(), ElteRel.COLORS.size());
        String color = ElteRel.COLORS.get(variant);
        offers.add(new MerchantOffer(
                new ItemStack(Items.f_42616_, SALE_PRICE),
                new ItemStack(ElteRel.ITEMS.get(color)), 4, 30, 0.05f));
    }

    /**
     * Reads the villager's current offers, so this becomes false once the backpack offer is gone.
     */
    public static boolean eligible(Villager seller) {
        return expert(seller) && hasSale(seller.m_6616_());
    }

    public static void openUpgrade(ServerPlayer player, int containerId) {
        // Every guard must pass. The open menu must be the MerchantMenu with this containerId, and
        // m_6875_ must accept the player. Its merchant must be an eligible Villager whose m_7962_
        // is this player. The m_20280_ value must be at most 64, and the player must not be
        // m_5833_.
        if (!(player.f_36096_ instanceof MerchantMenu menu) || menu.f_38840_ != containerId
                || !menu.m_6875_(player)
                || !(((MerchantAccess) menu).elterel$merchant() instanceof Villager seller)
                || !eligible(seller)
                || seller.m_7962_() != player
                || player.m_20280_(seller) > 64 || player.m_5833_()) return;
        // Closes the trade menu first, so the upgrade menu opens in its place.
        player.m_6915_();
        player.m_5893_(new SimpleMenuProvider((id, inventory, owner) ->
                new BagUpgradeMenu(id, inventory, player, seller),
                Component.m_237115_("elterel.upgrade.title")));
        // Binds the villager to the player again, as closing the trade cleared it: the upgrade
        // menu stays valid only while it trades with this player, and frees it on close.
        seller.m_7189_(player);
    }

    public static void returnToTrade(ServerPlayer player, Villager seller) {
        player.m_6915_();
        // The menu is closed before the checks, so a failed return leaves the player with no menu
        // open.
        if (!eligible(seller) || player.m_20280_(seller) > 64 || !player.m_6084_()) return;
        seller.m_7189_(player);
        // Binding comes before m_45301_, as in openUpgrade, and the last argument is the same
        // m_35576_ value that expert checks.
        seller.m_45301_(player, seller.m_5446_(), seller.m_7141_().m_35576_());
    }
}
