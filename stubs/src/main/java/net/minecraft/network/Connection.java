// Stand-in for Minecraft's Connection: one end of an in-memory connection between the client and its ServerPlayer.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    private final boolean serverSide;
    private Connection peer;
    private boolean open = true;
    public ServerGamePacketListenerImpl serverListener;
    public ClientPacketListener clientListener;

    private Connection(boolean serverSide) {
        this.serverSide = serverSide;
    }

    /** A connected pair: index 0 is the client's end, index 1 the server's. */
    public static Connection[] pair() {
        Connection client = new Connection(false);
        Connection server = new Connection(true);
        client.peer = server;
        server.peer = client;
        return new Connection[] {client, server};
    }

    public boolean isServerSide() {
        return serverSide;
    }

    public Connection peer() {
        return peer;
    }

    public boolean m_129536_() {
        return open && peer != null && peer.open;
    }

    public void m_129507_() {
        open = false;
    }

    /** Hands bytes written on this end to the other end, as the wire would. */
    public void transmit(FriendlyByteBuf bytes, Consumer<FriendlyByteBuf> receiver) {
        if (!m_129536_()) {
            throw new IllegalStateException("Connection closed");
        }
        receiver.accept(new FriendlyByteBuf(bytes.unwrap().copy()));
    }
}
