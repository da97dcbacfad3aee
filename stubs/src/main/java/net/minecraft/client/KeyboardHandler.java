// Stand-in for Minecraft's KeyboardHandler: routes key presses and typed characters to the screen or the key mappings; holds the clipboard.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private final Set<Integer> held = new HashSet<>();
    private String clipboard = "";

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_90911_(String text) {
        // Kept in memory here; Minecraft writes the system clipboard.
        clipboard = text == null ? "" : text;
    }

    public String m_90876_() {
        return clipboard;
    }

    /** Host: the key is pressed. An open screen gets it; otherwise the key mappings bound to it click. */
    public void keyPress(int key, int scanCode, int modifiers) {
        held.add(key);
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_7933_(key, scanCode, modifiers);
        } else {
            KeyMapping.m_90835_(key);
        }
    }

    /** Host: the key is let go. */
    public void keyRelease(int key, int scanCode, int modifiers) {
        held.remove(key);
        Screen screen = minecraft.f_91080_;
        if (screen != null) screen.m_7920_(key, scanCode, modifiers);
    }

    /** Host: a character is typed; it goes to the open screen. */
    public void charTyped(char character, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) screen.m_5534_(character, modifiers);
    }

    /** Host: whether the key is held down. */
    public boolean isDown(int key) {
        return held.contains(key);
    }
}
