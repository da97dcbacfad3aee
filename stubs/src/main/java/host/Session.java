// Host stand-in: an integrated game for the start and the tests — loads the mods, starts the server, joins the client player, ticks.
package host;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.fml.ModLoader;

public final class Session {
    public final ModLoader mods;
    public final MinecraftServer server;
    public final Minecraft client;
    /** The client's player on the server. */
    public final ServerPlayer player;

    private Session() {
        mods = ModLoader.load();
        server = new MinecraftServer();
        client = Minecraft.m_91087_();
        player = join("Player");
    }

    /** Loads the mods (once per JVM), starts a new server and joins the client player to it. */
    public static Session start() {
        return new Session();
    }

    /** Joins the client player to the server under this name, as logging in does. */
    public ServerPlayer join(String name) {
        Connection[] ends = Connection.pair();
        ServerPlayer joined = new ServerPlayer(server, server.m_129783_(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        joined.f_8906_ = new ServerGamePacketListenerImpl(ends[1], joined);
        client.join(ends[0], joined);
        server.m_6846_().placeNewPlayer(joined);
        return joined;
    }

    /** A player on the server without a client. */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer added = new ServerPlayer(server, server.m_129783_(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        server.m_6846_().placeNewPlayer(added);
        return added;
    }

    /** Runs server ticks, each followed by a client tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }
}
