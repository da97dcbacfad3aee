/*
 * Clears a screen's focus: any child from m_7222_ first gets m_93692_(false), then m_7522_
 * receives null.
 */
package dev.elterel.client;

import net.minecraft.client.gui.screens.Screen;

public final class LegacyFocus {
    private LegacyFocus() {
    }

    public static void clear(Screen screen) {
        if (screen.m_7222_() != null) {
            screen.m_7222_().m_93692_(false);
        }
        screen.m_7522_(null);
    }
}
