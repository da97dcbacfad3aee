/*
 * A button that draws itself as a bordered flat box with centred text, running the given Runnable
 * when pressed.
 */
package dev.elterel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class BagButton extends Button {
    public BagButton(int x, int y, int width, int height, Component text, Runnable action) {
        super(x, y, width, height, text, b -> action.run(), f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        g.m_280509_(x, y, x + w, y + h, 0xff65523b);
        // The inner fill changes colour only when f_93623_ and m_198029_() are both true. The text
        // colour further down is dimmed whenever f_93623_ is false.
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, f_93623_ && m_198029_() ? 0xff92332c : 0xff211b16);
        Font font = Minecraft.m_91087_().f_91062_;
        // Subtracting 8 centres text of that height, so a 20-pixel-high button draws it 6 pixels
        // down.
        g.m_280653_(font, m_6035_(), x + w / 2, y + (h - 8) / 2,
                f_93623_ ? 0xffe6d8bf : 0xff796c59);
    }
}
