// Stand-in for Minecraft's LocalPlayer: the client's own player; closing its menu tells the server and closes the screen.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }

    /** The server closes its copy of the same menu; the client closes its own and the screen. */
    @Override
    public void m_6915_() {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        ServerPlayer server = connection == null ? null : connection.serverPlayer();
        if (server != null && server.f_36096_.f_38840_ == f_36096_.f_38840_) server.m_9230_();
        clientSideCloseContainer();
    }

    /** Host: closes the menu on the client only, as when the server closed it. */
    public void clientSideCloseContainer() {
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
