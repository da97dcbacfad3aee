/*
 * Carries mod payloads over one Forge SimpleChannel using two message kinds, one per direction,
 * each wrapping a LegacyPayload. Each payload is written as its type id followed by the body from
 * the codec registered for that id in the direction's PayloadTypeRegistry. Server receivers are
 * attached to registry entries, while client handlers live in a separate id-keyed map. A payload
 * type must be registered before its server receiver is attached, and install must run to build
 * the channel messages before anything is sent.
 */
package dev.elterel.platform;

import dev.elterel.ElteRel;
import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyPayload;

import io.netty.handler.codec.DecoderException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.SimpleChannel;

public final class ForgeNetwork {
    private ForgeNetwork() {
    }

    private static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ElteRel.id("network"))
            .networkProtocolVersion(1)
            .simpleChannel();

    /**
     * Kept apart from the clientbound registry, so a clientbound type can be decoded even when no
     * client handler is registered for it.
     */
    private static final Map<ResourceLocation, Consumer<LegacyPayload>> CLIENT_HANDLERS =
            new LinkedHashMap<>();

    /**
     * The two wrapper records give each direction its own message class, which the channel maps to
     * discriminators 0 and 1 in install.
     */
    private record Serverbound(LegacyPayload packet) {
    }

    private record Clientbound(LegacyPayload packet) {
    }

    private static final class Payload<T extends LegacyPayload> {
        private final LegacyCodec<? super FriendlyByteBuf, T> codec;
        private BiConsumer<T, ServerContext> receiver;

        private Payload(LegacyCodec<? super FriendlyByteBuf, T> codec) {
            this.codec = codec;
        }

        private void encode(FriendlyByteBuf buffer, LegacyPayload packet) {
            // The unchecked cast holds because encode reaches this entry by the packet's own type
            // id, which was registered with this codec's T.
            codec.encode(buffer, (T) packet);
        }

        private void receive(LegacyPayload packet, ServerPlayer player) {
            // A serverbound type that has a codec but no attached receiver fails here with
            // NullPointerException.
            Objects.requireNonNull(receiver, "Missing server handler")
                    .accept((T) packet, new ServerContext(player));
        }
    }

    public static final class PayloadTypeRegistry {
        private static final PayloadTypeRegistry SERVER = new PayloadTypeRegistry();
        private static final PayloadTypeRegistry CLIENT = new PayloadTypeRegistry();
        /**
         * Maps each type id to its codec entry. Every direction has its own instance, so the same
         * id can appear in both.
         */
        private final Map<ResourceLocation, Payload<?>> payloads = new LinkedHashMap<>();

        private PayloadTypeRegistry() {
        }

        public static PayloadTypeRegistry serverboundPlay() {
            return SERVER;
        }

        public static PayloadTypeRegistry clientboundPlay() {
            return CLIENT;
        }

        public <T extends LegacyPayload> void register(LegacyPayload.Type<T> type,
                                                       LegacyCodec<? super FriendlyByteBuf, T> codec) {
            // Registering the same id twice in one direction throws IllegalStateException, and the
            // first codec is kept.
            if (payloads.putIfAbsent(type.id(), new Payload<>(codec)) != null) {
                throw new IllegalStateException("Duplicate packet: " + type.id());
            }
        }

        private Payload<?> get(ResourceLocation id) {
            Payload<?> entry = payloads.get(id);
            if (entry == null) {
                // This exception comes up while decoding an unknown id, and also while encoding or
                // attaching a receiver for a type that was never registered.
                throw new DecoderException("Unknown backpack packet: " + id);
            }
            return entry;
        }

        private void encode(FriendlyByteBuf buffer, LegacyPayload packet) {
            ResourceLocation id = packet.type().id();
            // The id goes first so that decode can read it and pick the codec before reading the
            // body.
            buffer.m_130085_(id);
            get(id).encode(buffer, packet);
        }

        private LegacyPayload decode(FriendlyByteBuf buffer) {
            return get(buffer.m_130281_()).codec.decode(buffer);
        }
    }

    public record ServerContext(ServerPlayer player) {
    }

    public static final class ServerPlayNetworking {
        public static boolean canSend(ServerPlayer player, LegacyPayload.Type<?> type) {
            // Requires an f_8906_ listener on the player and a connection whose remote side has
            // this channel.
            return player.f_8906_ != null && available(player.f_8906_.getConnection());
        }

        public static <T extends LegacyPayload> void registerGlobalReceiver(
                LegacyPayload.Type<T> type, BiConsumer<T, ServerContext> receiver
        ) {
            // The type must already be registered serverbound, or get throws DecoderException
            // before the receiver is attached.
            @SuppressWarnings("unchecked")
            Payload<T> entry = (Payload<T>) PayloadTypeRegistry.SERVER.get(type.id());
            // A type can have only one server receiver. A second one throws IllegalStateException.
            if (entry.receiver != null) {
                throw new IllegalStateException("Duplicate server handler: " + type.id());
            }
            entry.receiver = receiver;
        }

        public static void send(ServerPlayer player, LegacyPayload packet) {
            // When canSend is false the packet is dropped without any error.
            if (canSend(player, packet.type())) {
                CHANNEL.send(new Clientbound(packet),
                        player.f_8906_.getConnection());
            }
        }
    }

    static boolean available(Connection connection) {
        return connection != null && CHANNEL.isRemotePresent(connection);
    }

    static void sendToServer(Connection connection, LegacyPayload packet) {
        if (available(connection)) {
            CHANNEL.send(new Serverbound(packet), connection);
        }
    }

    static <T extends LegacyPayload> void registerClient(
            LegacyPayload.Type<T> type, Consumer<T> handler
    ) {
        // The handler is wrapped in an unchecked cast that relies on the clientbound decoder
        // producing a T for this id.
        if (CLIENT_HANDLERS.putIfAbsent(type.id(),
                packet -> handler.accept((T) packet)) != null) {
            throw new IllegalStateException("Duplicate client handler: " + type.id());
        }
    }

    static void install() {
        PayloadTypeRegistry server = PayloadTypeRegistry.SERVER;
        PayloadTypeRegistry client = PayloadTypeRegistry.CLIENT;
        // Discriminator 0 carries client-to-server traffic, and its payloads are looked up in the
        // server registry.
        CHANNEL.messageBuilder(Serverbound.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> server.encode(buffer, message.packet))
                .decoder(buffer -> new Serverbound(server.decode(buffer)))
                .consumerMainThread((message, context) -> {
                    ServerPlayer sender = context.getSender();
                    // Messages without a sender player are ignored.
                    if (sender != null) {
                        server.get(message.packet.type().id())
                                .receive(message.packet, sender);
                    }
                })
                .add();
        // Discriminator 1 carries server-to-client traffic, and its payloads are looked up in the
        // client registry.
        CHANNEL.messageBuilder(Clientbound.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> client.encode(buffer, message.packet))
                .decoder(buffer -> new Clientbound(client.decode(buffer)))
                .consumerMainThread((message, context) -> {
                    Consumer<LegacyPayload> handler =
                            CLIENT_HANDLERS.get(message.packet.type().id());
                    // A decoded packet with no client handler is dropped without error.
                    if (handler != null) {
                        handler.accept(message.packet);
                    }
                })
                .add();
    }
}
