/*
 * A 20-by-20 button that draws an item icon on a colored tile, shows its label as a tooltip and
 * runs the given action when pressed.
 */
package dev.elterel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class BagIconButton extends Button {
    private final ItemStack icon;
    private final int color;
    private final boolean selected;

    public BagIconButton(final int x, final int y, final ItemStack icon, final int color, final boolean selected,
            final Component label, final Runnable action) {
        super(x, y, 20, 20, label, button -> action.run(), f_252438_);
        this.icon = icon;
        this.color = color;
        this.selected = selected;
        this.m_257544_(Tooltip.m_257550_(label));
    }

    @Override
    protected void m_87963_(final GuiGraphics g, final int mouseX, final int mouseY, final float delta) {
        final int x = this.m_252754_();
        final int y = this.m_252907_();
        // The outer square forms the border, light when selected and dark otherwise; the inner
        // fill forces full alpha onto color, so callers pass plain RGB such as 0x26201A.
        g.m_280509_(x, y, x + 20, y + 20, this.selected ? 0xFFE6D8BF : 0xFF65523B);
        g.m_280509_(x + 1, y + 1, x + 19, y + 19, 0xFF000000 | this.color);
        g.m_280480_(this.icon, x + 2, y + 2);
        // A one-pixel light bar along the bottom edge marks hover.
        if (this.m_198029_()) {
            g.m_280509_(x + 1, y + 18, x + 19, y + 19, 0xFFE6D8BF);
        }
    }
}
