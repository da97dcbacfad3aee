// Stand-in for Minecraft's ClientPacketListener: the client's end of the game connection; builds the level and player, spawns players and opens menu screens.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
        connection.clientListener = this;
    }

    public Connection m_104910_() {
        return connection;
    }

    /** Host: the player at the other end of the wire (the server runs in the same JVM). */
    public ServerPlayer serverPlayer() {
        if (!connection.m_129536_()) return null;
        ServerGamePacketListenerImpl server = connection.peer().serverListener;
        return server == null ? null : server.f_9743_;
    }

    /** Host (login and respawn packets): a new local player like the server's one, in a level of its dimension at its position. */
    public LocalPlayer spawnLocalPlayer(ServerPlayer server) {
        ResourceKey<Level> dimension = server.m_9236_().m_46472_();
        if (level == null || !level.m_46472_().equals(dimension)) level = new ClientLevel(dimension);
        LocalPlayer old = minecraft.f_91074_;
        if (old != null) old.m_9236_().removeEntity(old);
        LocalPlayer player = new LocalPlayer(level, server.m_20148_(), server.name());
        player.setGameMode(server.gameMode());
        player.m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        level.m_7967_(player);
        minecraft.m_91152_(null);
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = player;
        return player;
    }

    /** Host (add player packet): another player comes into view at that position. */
    public RemotePlayer addPlayer(UUID id, String name, double x, double y, double z) {
        removeEntity(id);
        RemotePlayer player = new RemotePlayer(level, id, name);
        player.m_6034_(x, y, z);
        level.m_7967_(player);
        return player;
    }

    /** Host (remove entities packet): the entity leaves the client's view. */
    public void removeEntity(UUID id) {
        Entity entity = level.entity(id);
        if (entity != null && entity != minecraft.f_91074_) level.removeEntity(entity);
    }

    /** Host (open screen packet): builds the client's copy of the menu and shows its registered screen. */
    public void openScreen(int containerId, MenuType<?> type, Component title) {
        MenuScreens.create(type, minecraft, containerId, title);
    }
}
