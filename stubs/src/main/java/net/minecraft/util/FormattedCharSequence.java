// Stand-in for Minecraft's FormattedCharSequence: a run of styled text, as fonts split it.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence m_13714_(String text, Style style) {
        // The style is dropped here.
        return () -> text;
    }
}
