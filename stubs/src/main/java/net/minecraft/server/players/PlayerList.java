// Stand-in for Minecraft's PlayerList: the players on the server, joining, respawning, tracking and advancement progress.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    public PlayerAdvancements m_11296_(ServerPlayer player) {
        return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements());
    }

    /** Host: a player joins: its saved data loaded, added to its level and the list, its inventory menu synced, logged in, then tracked. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag data = saved.get(player.m_20148_());
        if (data != null) player.m_20258_(data);
        player.m_9236_().m_7967_(player);
        players.add(player);
        player.m_143429_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        startTracking(player);
    }

    /** Host: a player leaves the server; its data is saved for its next join. */
    public void m_11286_(ServerPlayer player) {
        if (player.f_36096_ != player.f_36095_) player.m_9230_();
        // Kept in memory only; the game writes player data to disk.
        saved.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_9236_().removeEntity(player);
        players.remove(player);
        stopTracking(player, player.m_9236_());
    }

    /** Host: replaces a dead (or returning) player with a new one at the overworld spawn, keeping what restoreFrom copies. */
    public ServerPlayer respawn(ServerPlayer old, boolean alive) {
        if (old.f_36096_ != old.f_36095_) old.m_6915_();
        old.m_9236_().removeEntity(old);
        stopTracking(old, old.m_9236_());
        // Always the overworld spawn; the game first tries the player's own respawn point.
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.name());
        if (old.f_8906_ != null) player.f_8906_ = new ServerGamePacketListenerImpl(old.f_8906_.getConnection(), player);
        player.restoreFrom(old, alive);
        BlockPos spawn = level.m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        level.m_7967_(player);
        player.sendRespawn();
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, player);
        else players.add(player);
        player.m_143429_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        startTracking(player);
        return player;
    }

    /** Host: the player and every other player in its level start tracking each other. */
    public void startTracking(ServerPlayer player) {
        for (ServerPlayer other : players) {
            if (other == player || other.m_9236_() != player.m_9236_()) continue;
            track(other, player);
            track(player, other);
        }
    }

    /** The observer's client (if any) is shown the subject (add player packet), then the mod hears of it. */
    private void track(ServerPlayer observer, ServerPlayer subject) {
        ClientPacketListener client = observer.client();
        if (client != null) client.addPlayer(subject.m_20148_(), subject.name(), subject.m_20185_(), subject.m_20186_(), subject.m_20189_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(observer, subject));
    }

    /** Host: the clients of the players left in that level stop showing the player (remove entities packet). */
    public void stopTracking(ServerPlayer player, Level level) {
        for (ServerPlayer other : players) {
            ClientPacketListener client = other.client();
            if (other != player && other.m_9236_() == level && client != null) client.removeEntity(player.m_20148_());
        }
    }
}
