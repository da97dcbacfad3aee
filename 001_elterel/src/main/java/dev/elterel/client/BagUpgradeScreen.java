/*
 * A container screen for BagUpgradeMenu that draws a dark overlay, a framed panel and a square
 * behind every menu slot, and turns button clicks into numeric ids for the menu. A click hands its
 * id, together with the menu's f_38840_ value, to m_105208_ through send: TRADE, USE_WORN, or
 * UPGRADE plus the bag's current row count. Each render pass re-reads atTable and canUpgrade, so
 * the trade and upgrade buttons follow the menu's state while the screen is open. The label pass
 * shows the row and slot counts, plus either the leather and emerald cost of the next row or a
 * maximum-rows message.
 */
package dev.elterel.client;

import dev.elterel.BagCapacity;
import dev.elterel.BagUpgradeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagUpgradeScreen extends AbstractContainerScreen<BagUpgradeMenu> {
    /**
     * Kept in a field so every render pass can recompute its f_93623_ from canUpgrade.
     */
    private BagButton upgrade;
    /**
     * Kept in a field so every render pass can recompute its f_93624_ from atTable.
     */
    private BagButton trade;

    public BagUpgradeScreen(BagUpgradeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        f_97726_ = BagUpgradeMenu.WIDTH;
        f_97727_ = BagUpgradeMenu.HEIGHT;
    }

    /**
     * Every button action funnels through here, so each click reaches the menu only as an integer
     * id.
     */
    private void send(int id) {
        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        trade = m_142416_(new BagButton(f_97735_ + 16, f_97736_ + 12, 92, 20, Component.m_237115_("elterel.trade"), () -> send(BagUpgradeMenu.TRADE)));
        // Set here and again in every render pass, so the first frame already matches atTable.
        trade.f_93624_ = !f_97732_.atTable();
        // The tab has an empty action and its f_93623_ is cleared, so it only shows its label.
        BagButton tab = m_142416_(new BagButton(f_97735_ + 112, f_97736_ + 12, 172, 20, Component.m_237115_("elterel.upgrade_tab"), () -> { }));
        tab.f_93623_ = false;
        m_142416_(new BagButton(f_97735_ + 16, f_97736_ + 91, 90, 16, Component.m_237115_("elterel.use_worn"), () -> send(BagUpgradeMenu.USE_WORN)));
        // Button ids from 16 upward ask for the row after the current row count.
        upgrade = m_142416_(new BagButton(f_97735_ + 124, f_97736_ + 91, 160, 16, Component.m_237115_("elterel.add_row"), () -> send(BagUpgradeMenu.UPGRADE + BagCapacity.of(f_97732_.bag()).rows())));
    }

    @Override
    public void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        // Re-evaluated each frame because the table state and the player's ability to pay can
        // change while the screen stays open.
        trade.f_93624_ = !f_97732_.atTable();
        upgrade.f_93623_ = f_97732_.canUpgrade(f_96541_.f_91074_);
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0xB0090807);
        BagScreen.frame(gui, f_97735_, f_97736_, f_97726_, f_97727_);
        // Each slot gets an 18-pixel square starting one pixel up and left of the slot, then a
        // 16-pixel square inside it, leaving a one-pixel border.
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            gui.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF806748);
            gui.m_280509_(x, y, x + 16, y + 16, 0xFF211A13);
        }
        gui.m_280262_();
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        if (f_97732_.atTable()) {
            gui.m_280614_(f_96547_, Component.m_237115_("elterel.feature_workshop"), 16, 18, 0xFFE6D8BF, false);
        }
        gui.m_280614_(f_96547_, Component.m_237115_("elterel.upgrade_hint"), 16, 42, 0xFFE6D8BF, false);
        // Rows and cost are drawn only for a bag that BagCapacity accepts as valid; otherwise this
        // area stays empty.
        if (BagCapacity.valid(f_97732_.bag())) {
            BagCapacity capacity = BagCapacity.of(f_97732_.bag());
            gui.m_280614_(f_96547_, Component.m_237110_("elterel.rows", capacity.rows(), capacity.slots()), 124, 60, 0xFFE6D8BF, false);
            // For example, an expandable bag shows both item icons with the counts from cost()
            // beside them; a bag that can't grow shows the max-rows text instead.
            if (capacity.expandable()) {
                BagCapacity.Cost cost = capacity.cost();
                gui.m_280480_(new ItemStack(Items.f_42454_), 124, 75);
                gui.m_280056_(f_96547_, "x " + cost.leather(), 145, 80, 0xFFE6D8BF, false);
                gui.m_280480_(new ItemStack(Items.f_42616_), 206, 75);
                gui.m_280056_(f_96547_, "x " + cost.emeralds(), 227, 80, 0xFFE6D8BF, false);
            } else {
                gui.m_280614_(f_96547_, Component.m_237115_("elterel.max_rows"), 124, 80, 0xFFAD9C81, false);
            }
        }
        gui.m_280614_(f_96547_, f_169604_, 69, 109, 0xFFAD9C81, false);
    }
}
