/*
 * Two static helpers: one returns the client's f_91080_ field, the other passes a screen to
 * m_91152_; the class has no instances.
 */
package dev.elterel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientPlatform {
    private ClientPlatform() {
    }

    public static Screen screen(Minecraft client) {
        return client.f_91080_;
    }

    public static void setScreen(Minecraft client, Screen screen) {
        client.m_91152_(screen);
    }
}
