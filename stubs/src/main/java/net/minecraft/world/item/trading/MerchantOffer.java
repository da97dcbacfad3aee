// Stand-in for Minecraft's MerchantOffer: what a trader asks, what it gives, and how often.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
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
        return costB;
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

    /** satisfiedBy: both payments hold at least the costs' items and counts. */
    public boolean m_45355_(ItemStack a, ItemStack b) {
        return pays(a, m_45358_()) && pays(b, costB);
    }

    private static boolean pays(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_()) return offered.m_41619_();
        return offered.m_150930_(cost.m_41720_()) && offered.m_41613_() >= cost.m_41613_();
    }

    /** take: removes the costs from the payments; false when they do not satisfy the offer. */
    public boolean m_45361_(ItemStack a, ItemStack b) {
        if (!m_45355_(a, b)) return false;
        a.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
        return true;
    }
}
