// Stand-in for Forge's CustomPayloadEvent: the context handed to a channel message's consumer.
package net.minecraftforge.event.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class CustomPayloadEvent {
    public static class Context {
        private final Connection connection;

        public Context(Connection connection) {
            this.connection = connection;
        }

        /** The sending player, on the server side of the connection; null on the client. */
        public ServerPlayer getSender() {
            return connection.isServerSide() && connection.serverListener != null ? connection.serverListener.f_9743_ : null;
        }
    }
}
