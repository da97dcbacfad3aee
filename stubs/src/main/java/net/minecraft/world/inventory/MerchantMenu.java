// Stand-in for Minecraft's MerchantMenu: two payment slots, a result slot and the player's inventory; a trade pays the first matching offer.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final SimpleContainer tradeContainer;
    private int merchantLevel;
    private MerchantOffer active;

    /** Client side: the trader is a local copy that holds the offers the server sends. */
    public MerchantMenu(int id, Inventory inventory) {
        this(id, inventory, new ClientMerchant(inventory.f_35978_));
    }

    public MerchantMenu(int id, Inventory inventory, Merchant trader) {
        super(MenuType.f_39975_, id);
        this.trader = trader;
        this.tradeContainer = new SimpleContainer(3) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                MerchantMenu.this.m_6199_(this);
            }
        };
        m_38897_(new Slot(tradeContainer, 0, 136, 37));
        m_38897_(new Slot(tradeContainer, 1, 162, 37));
        m_38897_(new Slot(tradeContainer, 2, 220, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                MerchantOffer offer = active;
                // Vanilla's result slot also tries the payments in swapped order, calls the
                // trader's notifyTrade and awards the trade stat; this stub does none of these.
                if (offer != null && offer.m_45361_(tradeContainer.m_8020_(0), tradeContainer.m_8020_(1))) offer.m_45374_();
                super.m_142406_(player, stack);
            }
        });
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 9; j++)
                m_38897_(new Slot(inventory, j + i * 9 + 9, 108 + j * 18, 84 + i * 18));
        for (int i = 0; i < 9; i++)
            m_38897_(new Slot(inventory, i, 108 + i * 18, 142));
    }

    /** slotsChanged: puts the result of the offer the payments satisfy into the result slot. */
    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        ItemStack a = tradeContainer.m_8020_(0);
        ItemStack b = tradeContainer.m_8020_(1);
        MerchantOffers offers = m_40075_();
        active = null;
        // Minecraft first tries the offer the player selected and also tries the payments swapped;
        // this stub takes the first offer in list order that passes both checks.
        for (int i = 0; i < offers.size() && active == null; i++) {
            MerchantOffer offer = offers.get(i);
            if (!offer.m_45380_() && offer.m_45355_(a, b)) active = offer;
        }
        ItemStack result = active == null ? ItemStack.f_41583_ : active.m_45383_();
        if (!ItemStack.m_41728_(result, tradeContainer.m_8020_(2))) tradeContainer.f_19147_.set(2, result);
    }

    /** setMerchantLevel */
    public void m_40066_(int level) {
        merchantLevel = level;
    }

    /** getTraderLevel */
    public int m_40071_() {
        return merchantLevel;
    }

    /** getOffers */
    public MerchantOffers m_40075_() {
        return trader.m_6616_();
    }

    /** setOffers (client side) */
    public void m_40046_(MerchantOffers offers) {
        trader.m_6255_(offers);
    }

    @Override
    public boolean m_6875_(Player player) {
        return trader.m_7962_() == player;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // In vanilla, shift-clicking a stack in the inventory moves it between main inventory and
        // hotbar; here it goes into the two payment slots instead.
        boolean moved = index < 3 ? m_38903_(stack, 3, 39, index == 2) : m_38903_(stack, 0, 2, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, before.m_255036_(before.m_41613_() - stack.m_41613_()));
        return before;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        trader.m_7189_(null);
        if (!player.m_9236_().m_5776_()) {
            tradeContainer.f_19147_.set(2, ItemStack.f_41583_);
            m_150411_(player, tradeContainer);
        }
    }

    /** The client's stand-in for the trader: its offers are the ones the server sent. */
    private static final class ClientMerchant implements Merchant {
        private final Player player;
        private MerchantOffers offers = new MerchantOffers();

        ClientMerchant(Player player) {
            this.player = player;
        }

        @Override
        public void m_7189_(Player player) {
        }

        @Override
        public Player m_7962_() {
            return player;
        }

        @Override
        public MerchantOffers m_6616_() {
            return offers;
        }

        @Override
        public void m_6255_(MerchantOffers offers) {
            this.offers = offers;
        }
    }
}
