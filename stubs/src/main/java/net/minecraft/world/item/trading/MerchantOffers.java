// Stand-in for Minecraft's MerchantOffers: a trader's list of offers, written to and read from packets.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    /** writeToStream */
    public void m_45393_(FriendlyByteBuf buffer) {
        buffer.m_130130_(size());
        for (MerchantOffer offer : this) {
            buffer.m_130055_(offer.m_45352_());
            buffer.m_130055_(offer.m_45364_());
            buffer.m_130055_(offer.m_45368_());
            buffer.m_130130_(offer.m_45371_());
            buffer.m_130130_(offer.m_45373_());
            buffer.m_130130_(offer.m_45379_());
            buffer.unwrap().writeFloat(offer.m_45378_());
        }
    }

    /** createFromStream */
    public static MerchantOffers m_45395_(FriendlyByteBuf buffer) {
        MerchantOffers offers = new MerchantOffers();
        for (int i = buffer.m_130242_(); i > 0; i--) {
            ItemStack costA = buffer.m_130267_();
            ItemStack costB = buffer.m_130267_();
            ItemStack result = buffer.m_130267_();
            int uses = buffer.m_130242_();
            MerchantOffer offer = new MerchantOffer(costA, costB, result, buffer.m_130242_(), buffer.m_130242_(),
                    buffer.unwrap().readFloat());
            offer.setUses(uses);
            offers.add(offer);
        }
        return offers;
    }
}
