// Stand-in for Minecraft's Villager: profession, level, age, a profession trade per level and trading when used.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);
    private boolean baby;

    public Villager(Level level) {
        super(level);
    }

    public VillagerData m_7141_() { return data; }

    public void m_34375_(VillagerData data) {
        VillagerData old = this.data;
        this.data = data;
        if (f_35261_ == null) return;
        if (data.m_35571_() != old.m_35571_()) f_35261_ = null;
        else addTrades(old.m_35576_() + 1, data.m_35576_());
    }

    @Override
    public boolean m_6162_() { return baby; }
    public void m_6863_(boolean baby) { this.baby = baby; }

    /** Employed villagers buy leather for an emerald at every level they have reached. */
    @Override
    protected void m_7604_() {
        addTrades(1, data.m_35576_());
    }

    private void addTrades(int from, int to) {
        if (data.m_35571_() == VillagerProfession.f_35585_) return;
        for (int level = from; level <= to; level++) {
            // Every profession gets the same trade here: 4 + level leather per emerald, so 7 at
            // level 3. The real trades come from each profession's own table.
            f_35261_.add(new MerchantOffer(new ItemStack(Items.f_42454_, 4 + level), new ItemStack(Items.f_42616_), 12, level * 5, 0.05F));
        }
    }

    /** mobInteract: a player right-clicks the villager; an adult with offers that is free starts trading with them. */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!m_6084_() || m_35306_() || m_6162_() || m_9236_().m_5776_()) return InteractionResult.PASS;
        if (m_6616_().isEmpty()) return InteractionResult.CONSUME;
        m_7189_(player);
        m_45301_(player, m_5446_(), data.m_35576_());
        return InteractionResult.SUCCESS;
    }

    @Override
    public Component m_7755_() {
        String job = data.m_35571_().f_35600_();
        return Component.m_237115_("entity.minecraft.villager" + (job.equals("none") ? "" : "." + job));
    }
}
