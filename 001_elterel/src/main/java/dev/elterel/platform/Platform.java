/*
 * Adapts a callback-style mod API onto Forge's event buses. Registry entries and creative-tab
 * contents are queued in static structures and replayed when Forge's RegisterEvent and
 * BuildCreativeModeTabContentsEvent fire. Callbacks is the shared listener list used for server
 * ticks and tab contents, and by ClientHooks for client ticks. install ties everything to the mod
 * bus, runs the initializer during registration, and sets up the network channel at common setup.
 */
package dev.elterel.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class Platform {
    private Platform() {
    }

    public interface ModInitializer {
        void onInitialize();
    }

    public static final class Callbacks<T> {
        private final List<T> listeners = new ArrayList<>();

        public void register(T listener) {
            // Null listeners are rejected when registered, not when fired.
            listeners.add(Objects.requireNonNull(listener));
        }

        public void fire(Consumer<T> action) {
            // Fires over a copy, so listeners registered during a fire do not run until the next
            // fire and cause no ConcurrentModificationException.
            List.copyOf(listeners).forEach(action);
        }
    }

    public static final class ServerTickEvents {
        public static final Callbacks<Consumer<MinecraftServer>> END_SERVER_TICK =
                new Callbacks<>();
    }

    public static final class CreativeModeTabEvents {
        private static final Map<ResourceKey<?>, Callbacks<Consumer<Entries>>> TABS =
                new LinkedHashMap<>();

        public static Callbacks<Consumer<Entries>> modifyOutputEvent(ResourceKey<?> key) {
            // Each tab key gets its list the first time it is asked for, and later calls with that
            // key return the same list.
            return TABS.computeIfAbsent(key, ignored -> new Callbacks<>());
        }

        public record Entries(BuildCreativeModeTabContentsEvent event) {
            public void accept(ItemLike item) {
                // The item is wrapped in a supplier because the event's accept takes a supplier
                // here.
                event.accept(() -> item);
            }
        }
    }

    public static final class ForgeRegistry {
        private static final List<Consumer<RegisterEvent>> REGISTRATIONS = new ArrayList<>();

        public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
            // The value is built eagerly by the caller. Only its registration is queued, and it is
            // replayed against each RegisterEvent, where Forge registers it only when the event is
            // for this registry.
            REGISTRATIONS.add(event -> event.register(registry.m_123023_(), id, () -> value));
            return value;
        }

        public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
            return register(registry, key.m_135782_(), value);
        }

        public static <T, V extends T> Supplier<V> defer(
                Registry<T> registry, ResourceLocation id, Supplier<V> factory
        ) {
            // Filled only when Forge runs the factory during registration. Until then the returned
            // supplier throws NullPointerException naming the id.
            AtomicReference<V> value = new AtomicReference<>();
            REGISTRATIONS.add(event -> event.register(registry.m_123023_(), id, () -> {
                V entry = factory.get();
                value.set(entry);
                return entry;
            }));
            return () -> Objects.requireNonNull(value.get(), "Registry entry is not available: " + id);
        }

        public static <T, V extends T> Supplier<V> defer(
                Registry<T> registry, ResourceKey<T> key, Supplier<V> factory
        ) {
            return defer(registry, key.m_135782_(), factory);
        }
    }

    static void install(IEventBus bus, ModInitializer initializer) {
        bus.addListener((RegisterEvent event) -> {
            // The initializer runs only when the event carries the registry key
            // Registries.f_256913_. The snapshot below is taken after it, so entries it adds are
            // replayed in this same event.
            if (event.getRegistryKey().equals(Registries.f_256913_)) {
                initializer.onInitialize();
            }
            // A snapshot is used because the initializer above may append to REGISTRATIONS within
            // this same event.
            List.copyOf(ForgeRegistry.REGISTRATIONS).forEach(registration -> registration.accept(event));
        });
        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Tabs that no one asked to modify have no list, and nothing is added to them.
            Callbacks<Consumer<CreativeModeTabEvents.Entries>> listeners =
                    CreativeModeTabEvents.TABS.get(event.getTabKey());
            if (listeners != null) {
                listeners.fire(listener -> listener.accept(
                        new CreativeModeTabEvents.Entries(event)));
            }
        });
        // The channel messages are built during common setup, after payload types registered by
        // the initializer already exist.
        bus.addListener((FMLCommonSetupEvent event) -> ForgeNetwork.install());
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) {
                // Fires only on the END phase, passing the server from the event to each listener.
                ServerTickEvents.END_SERVER_TICK.fire(listener -> listener.accept(event.getServer()));
            }
        });
    }
}
