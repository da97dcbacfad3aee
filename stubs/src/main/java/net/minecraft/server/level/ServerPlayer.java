// Stand-in for Minecraft's ServerPlayer: menus with client sync, messages, stats, advancements, death, respawn copy and dimension change.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return server.m_6846_().m_11296_(this); }
    public ServerStatsCounter m_8951_() { return stats; }

    @Override
    public void m_6278_(Stat<?> stat, int amount) { stats.m_13023_(stat, amount); }

    /**
     * Kept in a list; the game sends the message to the client instead.
     */
    @Override
    public void m_240418_(Component message, boolean overlay) { messages.add(message); }

    /** Host: the messages sent to this player so far. */
    public List<Component> messages() { return List.copyOf(messages); }

    /** Sets the game mode; a connected client is told, as the game event packet does. */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        setGameMode(mode);
        if (client() != null && Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.setGameMode(mode);
        return true;
    }

    // Menus

    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        if (client() != null) client().openScreen(containerCounter, menu.m_6772_(), provider.m_5446_());
        m_143399_(menu);
        menu.m_150429_();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Makes the menu send its changes to this player's client copy of it, if the player has a client. */
    public void m_143399_(AbstractContainerMenu menu) {
        // Writes straight into the local client's menu copy; the game sends container packets
        // instead.
        menu.m_150416_(new ContainerSynchronizer() {
            @Override
            public void m_142589_(AbstractContainerMenu source, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
                AbstractContainerMenu client = clientMenu(source.f_38840_);
                if (client == null) return;
                client.m_182410_(source.m_182424_(), items.stream().map(ItemStack::m_41777_).toList(), carried.m_41777_());
                for (int i = 0; i < data.length; i++) client.m_7511_(i, data[i]);
            }

            @Override
            public void m_142074_(AbstractContainerMenu source, int slot, ItemStack stack) {
                AbstractContainerMenu client = clientMenu(source.f_38840_);
                if (client != null && slot < client.f_38839_.size()) client.m_38853_(slot).m_5852_(stack.m_41777_());
            }

            @Override
            public void m_142529_(AbstractContainerMenu source, ItemStack stack) {
                AbstractContainerMenu client = clientMenu(source.f_38840_);
                if (client != null) client.m_142503_(stack.m_41777_());
            }

            @Override
            public void m_142145_(AbstractContainerMenu source, int id, int value) {
                AbstractContainerMenu client = clientMenu(source.f_38840_);
                if (client != null) client.m_7511_(id, value);
            }
        });
    }

    public void m_143429_() {
        m_143399_(f_36095_);
        f_36095_.m_150429_();
    }

    /** Host: the client end of this player's connection, while it is open (null for players without a client). */
    public ClientPacketListener client() {
        return f_8906_ == null ? null : f_8906_.client();
    }

    /** Host (respawn packet): the client gets a new local player in this player's level. */
    public void sendRespawn() {
        if (client() != null) client().spawnLocalPlayer(this);
    }

    /** The client's menu with this container id, when this player has a connected client. */
    private AbstractContainerMenu clientMenu(int containerId) {
        if (client() == null) return null;
        Player local = Minecraft.m_91087_().f_91074_;
        if (local == null) return null;
        AbstractContainerMenu menu = containerId == 0 ? local.f_36095_ : local.f_36096_;
        return menu != null && menu.f_38840_ == containerId ? menu : null;
    }

    /** Closes the open menu and tells the client to close its screen. */
    @Override
    public void m_6915_() {
        int id = f_36096_.f_38840_;
        m_9230_();
        if (id != 0 && clientMenu(id) != null) Minecraft.m_91087_().f_91074_.clientSideCloseContainer();
    }

    /** Closes the open menu on the server only (the client asked for it). */
    public void m_9230_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    public void m_7662_(int containerId, MerchantOffers offers, int level) {
        if (clientMenu(containerId) instanceof MerchantMenu client) {
            MerchantOffers copy = new MerchantOffers();
            copy.addAll(offers);
            client.m_40046_(copy);
            client.m_40066_(level);
        }
    }

    // Life cycle

    /** Host: the player dies: equipment drops (unless kept) and an open menu closes. */
    @Override
    public void die() {
        if (dead) return;
        super.die();
        dropEquipment();
        if (f_36096_ != f_36095_) m_6915_();
    }

    /**
     * The game also copies experience and the ender chest, which this stub does not.
     */
    public void restoreFrom(ServerPlayer previous, boolean alive) {
        if (alive || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            for (int i = 0; i < m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, previous.m_150109_().m_8020_(i));
            m_150109_().f_35977_ = previous.m_150109_().f_35977_;
        }
        if (alive) m_21153_(previous.m_21223_());
        setGameMode(previous.gameMode());
        m_36163_(previous.m_5737_());
    }

    /** Host: moves the player to another level and tells the mod. */
    public void changeDimension(ServerLevel destination) {
        ServerLevel from = m_284548_();
        if (from == destination) return;
        from.removeEntity(this);
        server.m_6846_().stopTracking(this, from);
        destination.m_7967_(this);
        sendRespawn();
        m_143429_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        server.m_6846_().startTracking(this);
    }

    /** One tick: movement and timers, touching items in reach, closing a menu no longer valid, syncing menus. */
    @Override
    public void tick() {
        super.tick();
        if (m_6084_() && !m_5833_()) {
            for (Entity entity : m_9236_().m_6443_(Entity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> e != this)) {
                if (entity instanceof ItemEntity item && !item.m_213877_()) item.playerTouch(this);
            }
        }
        if (!f_36096_.m_6875_(this)) m_6915_();
        f_36095_.m_38946_();
        if (f_36096_ != f_36095_) f_36096_.m_38946_();
    }
}
