/*
 * Non-clickable 17-pixel-high button that, on every frame, reads a Usage from its supplier. It
 * draws the label, a "used / slots" count and a coloured fill bar, and sets a tooltip built from
 * the usage and an optional extra line.
 */
package dev.elterel.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class BagCapacityMeter extends Button {
    private final Supplier<BagCapacityView.Usage> usage;
    private final Supplier<Component> detail;
    /**
     * Holds the last tooltip text so a new Tooltip is only built when that text changes.
     */
    private String tooltipText = "";

    public BagCapacityMeter(int x, int y, int width, Component label,
                            Supplier<BagCapacityView.Usage> usage, Supplier<Component> detail) {
        super(x, y, width, 17, label, b -> {}, f_252438_);
        this.usage = usage;
        this.detail = detail;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        BagCapacityView.Usage value = usage.get();
        Font font = Minecraft.m_91087_().f_91062_;
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        String numbers = value.used() + " / " + value.slots();
        // The label is cut to the width left after the count plus an 8-pixel gap. Math.max keeps
        // that width at zero or above on narrow meters.
        g.m_280056_(font, font.m_92834_(m_6035_().getString(), Math.max(0, w - font.m_92895_(numbers) - 8)),
                x + 1, y + 1, 0xffadc981, false);
        g.m_280056_(font, numbers, x + w - font.m_92895_(numbers) - 1, y + 1, 0xffe6d8bf, false);
        g.m_280509_(x, y + 12, x + w, y + 17, 0xff65523b);
        g.m_280509_(x + 1, y + 13, x + w - 1, y + 16, 0xff11100e);
        // The bar has w - 2 usable pixels. For example, w = 102 with 3 of 40 used gives 100 * 3 /
        // 40 = 7, and zero slots draws nothing instead of dividing by zero.
        int filled = value.slots() == 0 ? 0 : (w - 2) * value.used() / value.slots();
        // Any use shows at least one pixel: 1 of 200 slots would otherwise round to 0.
        if (value.used() > 0) filled = Math.max(1, filled);
        g.m_280509_(x + 1, y + 13, x + 1 + filled, y + 16,
                value.free() == 0 && value.slots() > 0 ? 0xffca6350 :
                        value.percent() >= 80 ? 0xffbca365 : 0xff7caa87);
        MutableComponent info = m_6035_().m_6881_().m_130946_("\n").m_7220_(Component.m_237110_(
                "elterel.capacity_detail", value.used(), value.slots(), value.free(), value.percent()));
        Component extra = detail.get();
        // The extra line is appended only when its text is non-empty.
        if (!extra.getString().isEmpty()) info.m_130946_("\n").m_7220_(extra);
        if (!tooltipText.equals(info.getString())) {
            tooltipText = info.getString();
            m_257544_(Tooltip.m_257550_(info));
        }
    }
}
