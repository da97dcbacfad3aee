/*
 * Gives client-side code a small registration facade over Forge's client events and its own
 * networking layer. Key mappings and menu screen bindings are queued in static lists and replayed
 * when the matching mod-bus event fires. Models are registered straight into
 * LegacyModels.ID_MAPPER, and packet calls delegate to ForgeNetwork. install must run before those
 * events fire: it runs the mod's client initializer, installs equipment syncing, and wires
 * reloads, end-of-tick callbacks and logout cleanup.
 */
package dev.elterel.platform;

import com.mojang.serialization.MapCodec;

import dev.elterel.client.LegacyModel;
import dev.elterel.client.LegacyModels;
import dev.elterel.legacy.LegacyPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientHooks {
    private ClientHooks() {
    }

    public record ClientContext(Minecraft client) {
    }

    public interface ClientModInitializer {
        void onInitializeClient();
    }

    public static final class ClientTickEvents {
        public static final Platform.Callbacks<Consumer<Minecraft>> END_CLIENT_TICK =
                new Platform.Callbacks<>();
    }

    public static final class KeyMappingHelper {
        /**
         * Keys wait here until the key-mapping event in install replays the list, so a key added
         * after that event has fired is not registered.
         */
        private static final List<KeyMapping> KEYS = new ArrayList<>();

        /**
         * Returns the same instance it was given, so callers can keep the field they declared.
         */
        public static KeyMapping registerKeyMapping(KeyMapping key) {
            KEYS.add(key);
            return key;
        }
    }

    public static final class Models {
        public static void register(ResourceLocation id, MapCodec<? extends LegacyModel.Unbaked> codec) {
            LegacyModels.ID_MAPPER.put(id, codec);
        }
    }

    public static final class Menus {
        /**
         * Each entry is a deferred m_96206_ call, run later inside the client setup work queue
         * rather than at registration time.
         */
        private static final List<Runnable> SCREENS = new ArrayList<>();

        public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
                MenuType<M> menu, MenuScreens.ScreenConstructor<M, U> screen
        ) {
            SCREENS.add(() -> MenuScreens.m_96206_(menu, screen));
        }
    }

    public static final class ClientPlayNetworking {
        public static <T extends LegacyPayload> void registerGlobalReceiver(
                LegacyPayload.Type<T> type, BiConsumer<T, ClientContext> receiver
        ) {
            // A fresh ClientContext is built for every packet. A second receiver for the same type
            // id makes registerClient throw IllegalStateException.
            ForgeNetwork.registerClient(type, packet ->
                    receiver.accept(packet, new ClientContext(Minecraft.m_91087_())));
        }

        public static boolean canSend(LegacyPayload.Type<?> type) {
            ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
            // False when there is no packet listener yet or when the remote side has not got the
            // mod's channel.
            return listener != null && ForgeNetwork.available(listener.m_104910_());
        }

        public static void send(LegacyPayload packet) {
            ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
            // With no listener the packet is dropped without error, and sendToServer also drops it
            // when the channel is absent remotely.
            if (listener != null) {
                ForgeNetwork.sendToServer(listener.m_104910_(), packet);
            }
        }
    }

    static void install(IEventBus bus, ClientModInitializer initializer) {
        // The initializer runs first so that the keys and screens it queues are already in the
        // lists when the later events read them.
        initializer.onInitializeClient();
        ForgeEquipment.Client.install();
        bus.addListener((RegisterKeyMappingsEvent event) -> KeyMappingHelper.KEYS.forEach(event::register));
        // enqueueWork defers the screen bindings to the setup work queue instead of running them
        // on the event's own thread.
        bus.addListener((FMLClientSetupEvent event) ->
                event.enqueueWork(() -> Menus.SCREENS.forEach(Runnable::run)));
        bus.addListener((RegisterClientReloadListenersEvent event) ->
                event.registerReloadListener((ResourceManagerReloadListener) resources -> LegacyModels.clear()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) {
                // Only the END phase fires the callbacks, so each one runs once per client tick.
                ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.accept(Minecraft.m_91087_()));
            }
        });
        // Pending equipment states are dropped on logout so that they cannot be applied to players
        // in a later session.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) ->
                ForgeEquipment.Client.disconnect());
    }
}
