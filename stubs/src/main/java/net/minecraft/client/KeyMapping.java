// Stand-in for Minecraft's KeyMapping: a named key binding that counts presses to be consumed.
package net.minecraft.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.put(name, this);
    }

    public String m_90860_() {
        return name;
    }

    /** Takes one pending press; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90832_(int key, int scanCode) {
        return key == this.key;
    }

    /** A press of the key counts one click on every mapping bound to it. */
    public static void m_90835_(int key) {
        for (KeyMapping mapping : ALL.values()) if (mapping.key == key) mapping.clickCount++;
    }

    /** Drops pending presses, as opening a screen does. */
    public static void m_90847_() {
        for (KeyMapping mapping : ALL.values()) mapping.clickCount = 0;
    }
}
