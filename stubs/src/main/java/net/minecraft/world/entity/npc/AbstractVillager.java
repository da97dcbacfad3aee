// Stand-in for Minecraft's AbstractVillager: a merchant whose offers are built on first request.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends Mob implements Merchant {
    protected MerchantOffers f_35261_;
    private Player tradingPlayer;

    protected AbstractVillager(Level level) {
        super(level);
    }

    @Override
    public void m_7189_(Player player) { tradingPlayer = player; }

    @Override
    public Player m_7962_() { return tradingPlayer; }

    public boolean m_35306_() { return tradingPlayer != null; }

    @Override
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    @Override
    public void m_6255_(MerchantOffers offers) { f_35261_ = offers; }

    /** Fills the offers for the current level; called once when they are first requested. */
    protected abstract void m_7604_();

    @Override
    public void tick() {
        super.tick();
        if (tradingPlayer != null && (!tradingPlayer.m_6084_() || tradingPlayer.m_9236_() != m_9236_())) tradingPlayer = null;
    }
}
