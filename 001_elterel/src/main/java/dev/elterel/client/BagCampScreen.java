/*
 * Screen for a BagCampMenu: a 300 by 202 frame with a dark panel of fixed dots and shapes, a bar
 * filled from the menu's progress(), and status and count text. Its single button calls m_7379_.
 */
package dev.elterel.client;

import dev.elterel.BagCampMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class BagCampScreen extends AbstractContainerScreen<BagCampMenu> {
    public BagCampScreen(BagCampMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The button position and every drawing offset below assume these 300 by 202 extents.
        f_97726_ = 300;
        f_97727_ = 202;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // With x at 90 and a width of 120, the button's centre lands at 150, the middle of the
        // panel.
        m_142416_(new BagButton(f_97735_ + 90, f_97736_ + 170, 120, 20,
                Component.m_237115_("elterel.feature_wake"), this::m_7379_));
    }

    @Override
    public void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x9f080d17);
        BagScreen.frame(g, f_97735_, f_97736_, f_97726_, f_97727_);
        g.m_280509_(f_97735_ + 10, f_97736_ + 10, f_97735_ + 290, f_97736_ + 92, 0xff172339);
        // Scatters 32 one-pixel stars with modular steps so the pattern is the same every frame
        // without randomness; x stays within 260 and y within 64 pixels of the first star.
        for (int i = 0; i < 32; i++) {
            // For example, i = 6 gives x offset 282 % 260 = 22 and y offset 138 % 64 = 10.
            int x = f_97735_ + 18 + (i * 47 % 260), y = f_97736_ + 17 + (i * 23 % 64);
            g.m_280509_(x, y, x + 1, y + 1, 0xffa7b9cb);
        }
        g.m_280509_(f_97735_ + 235, f_97736_ + 25, f_97735_ + 250, f_97736_ + 40, 0xffe6d8bf);
        // Drawn in the panel colour over the first square, this leaves only a 5-pixel strip along
        // its left side and bottom visible.
        g.m_280509_(f_97735_ + 240, f_97736_ + 23, f_97735_ + 253, f_97736_ + 35, 0xff172339);
        int x = f_97735_ + 20;
        int y = f_97736_ + 131;
        g.m_280509_(x, y, x + 260, y + 5, 0xff11100e);
        // Multiplying before dividing keeps integer precision, so progress 50 fills 130 of the 260
        // pixels.
        g.m_280509_(x, y, x + 260 * f_97732_.progress() / 100, y + 5, 0xff86ad99);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // These coordinates are relative to the panel, and 150 is its horizontal middle.
        g.m_280653_(f_96547_, f_96539_, 150, 63, 0xffe6d8bf);
        g.m_280653_(f_96547_,
                Component.m_237115_(f_97732_.progress() < 100 ? "elterel.feature_settling"
                        : "elterel.feature_waiting"), 150, 105, 0xffe6d8bf);
        g.m_280653_(f_96547_, Component.m_237110_("elterel.feature_quorum",
                f_97732_.resting(), f_97732_.required()), 150, 145, 0xffadc981);
    }
}
