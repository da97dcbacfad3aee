// Stand-in for Minecraft's MerchantOffer: what a trader asks (one cost, as every offer here has), what it gives, and how often.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    /**
     * xp and priceMultiplier are dropped, unlike Minecraft, which keeps them for rewards and price
     * changes.
     */
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.result = result;
        this.maxUses = maxUses;
    }

    /** getBaseCostA */
    public ItemStack m_45352_() {
        return baseCostA;
    }

    /** getCostA: the base cost (no demand or reputation adjustments in the stand-in). */
    public ItemStack m_45358_() {
        return baseCostA.m_41777_();
    }

    /** getCostB */
    public ItemStack m_45364_() {
        return ItemStack.f_41583_;
    }

    /** getResult */
    public ItemStack m_45368_() {
        return result;
    }

    /** assemble: a copy of the result. */
    public ItemStack m_45383_() {
        return result.m_41777_();
    }

    /** increaseUses */
    public void m_45374_() {
        uses++;
    }

    /** isOutOfStock */
    public boolean m_45380_() {
        return uses >= maxUses;
    }

    /** satisfiedBy: the first payment holds at least the cost's item and count, the second is empty. */
    public boolean m_45355_(ItemStack a, ItemStack b) {
        return pays(a, m_45358_()) && b.m_41619_();
    }

    private static boolean pays(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_()) return offered.m_41619_();
        return offered.m_150930_(cost.m_41720_()) && offered.m_41613_() >= cost.m_41613_();
    }

    /** take: removes the cost from the payment; false when the payments do not satisfy the offer. */
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!m_45355_(a, b)) return false;
        a.m_41774_(m_45358_().m_41613_());
        return true;
    }
}
