// Stand-in for Minecraft's Lighting: light setups for GUI entities and items, which draw nothing here.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {
    }

    public static void m_166384_() {
    }

    public static void m_84931_() {
    }
}
