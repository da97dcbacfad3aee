// Stand-in for Minecraft's Minecraft: the client singleton with its player, level, game mode, screen, font, keyboard, window, resources and renderers; ticks post the client tick events.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClassPathResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    public final Options f_91066_ = new Options();
    private final Window window = new Window(640, 360);
    private final ResourceManager resources = new ClassPathResources("assets");
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderer = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderer = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>(List.of(itemRenderer));
    private ClientPacketListener connection;

    private Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public ResourceManager m_91098_() {
        return resources;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderer;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderer;
    }

    /** Closes the shown screen (it is told it was removed) and lays out the new one at the window size. */
    public void m_91152_(Screen screen) {
        // No ScreenEvent is posted and a null screen stays null here; with Forge, Minecraft posts
        // Opening and Closing and may show the title or death screen.
        Screen old = f_91080_;
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90847_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Runs every reload listener (the item renderer first, then the registered ones) over the resources. */
    public CompletableFuture<Void> m_91391_() {
        // Synchronous here; Minecraft reloads the packs asynchronously.
        for (ResourceManagerReloadListener listener : List.copyOf(reloadListeners)) listener.onResourceManagerReload(resources);
        return CompletableFuture.completedFuture(null);
    }

    /** Host: the reload listeners, for RegisterClientReloadListenersEvent to add to. */
    public List<ResourceManagerReloadListener> reloadListeners() {
        return reloadListeners;
    }

    /** Host: the window is resized to this GUI-scaled size; the shown screen is laid out again. */
    public void resize(int width, int height) {
        window.setGuiScaledSize(width, height);
        if (f_91080_ != null) f_91080_.m_6574_(this, width, height);
    }

    /** One client tick: START event, screen tick, key bindings, END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) handleKeybinds();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void handleKeybinds() {
        // Only the inventory key is handled here; Minecraft handles every binding and switches to
        // the creative screen inside InventoryScreen.
        while (f_91066_.f_92092_.m_90859_()) {
            m_91152_(f_91074_.m_150110_().f_35937_ ? new CreativeModeInventoryScreen(f_91074_) : new InventoryScreen(f_91074_));
        }
    }

    /**
     * Host: joins the server over the client's end of the connection, as the login packet does: a new
     * client level in the player's dimension with a local player of the same id, name and game mode.
     */
    public LocalPlayer join(Connection clientEnd, ServerPlayer server) {
        disconnect();
        connection = new ClientPacketListener(this, clientEnd);
        f_91072_ = new MultiPlayerGameMode(this, connection);
        return connection.spawnLocalPlayer(server);
    }

    /** Host: leaves the server: the screen closes, LoggingOut is posted, the connection closes and the level and player go. */
    public void disconnect() {
        if (connection == null && f_91074_ == null) return;
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (connection != null) connection.m_104910_().m_129507_();
        connection = null;
        f_91072_ = null;
        f_91074_ = null;
        f_91073_ = null;
        KeyMapping.m_90847_();
    }
}
