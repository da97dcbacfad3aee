// Stand-in for Minecraft's Tooltip: the text a widget shows when hovered.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }

    /** The message wrapped to the tooltip width, as it is drawn. */
    public List<FormattedCharSequence> m_257408_(Minecraft minecraft) {
        return minecraft.f_91062_.m_92923_(message, 170);
    }
}
