/*
 * A 20-by-18 swatch button: a border that turns light when selected, around a 16-by-14 fill of the
 * given RGB color at full alpha, running the action when pressed.
 */
package dev.elterel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class BagPaletteButton extends Button {
    private final int color;
    private final boolean selected;

    public BagPaletteButton(final int x, final int y, final int color, final boolean selected,
            final Component label, final Runnable action) {
        super(x, y, 20, 18, label, button -> action.run(), f_252438_);
        this.color = color;
        this.selected = selected;
    }

    @Override
    protected void m_87963_(final GuiGraphics g, final int mouseX, final int mouseY, final float delta) {
        final int x = this.m_252754_(), y = this.m_252907_();
        g.m_280509_(x, y, x + 20, y + 18, this.selected ? 0xFFE6D8BF : 0xFF65523B);
        // OR-ing in 0xFF000000 makes the fill opaque whatever alpha bits color carries.
        g.m_280509_(x + 2, y + 2, x + 18, y + 16, 0xFF000000 | this.color);
    }
}
