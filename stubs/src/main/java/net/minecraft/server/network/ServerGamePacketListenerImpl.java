// Stand-in for Minecraft's ServerGamePacketListenerImpl: a ServerPlayer's side of its client's connection.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.f_9743_ = player;
        connection.serverListener = this;
    }

    public Connection getConnection() {
        return connection;
    }

    /** The client's side of this connection, while it is open. */
    public ClientPacketListener client() {
        return connection.m_129536_() ? connection.peer().clientListener : null;
    }
}
