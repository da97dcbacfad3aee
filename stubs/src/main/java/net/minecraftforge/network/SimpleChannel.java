// Stand-in for Forge's SimpleChannel: messages encoded to bytes with a discriminator, decoded and consumed on the other end.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    /** Both ends of the integrated connection run this same channel, so it is present while the connection is open. */
    public boolean isRemotePresent(Connection connection) {
        // Forge decides this from the channel list it negotiates with the remote side. Here it is
        // true whenever m_129536_ holds and this object is the channel last built under its name.
        return connection.m_129536_() && CHANNELS.get(name) == this;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(M message, Connection connection) {
        Message<M> entry = (Message<M>) byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass());
        }
        boolean toServer = entry.direction == NetworkDirection.PLAY_TO_SERVER;
        if (toServer == connection.isServerSide()) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " sent the wrong way");
        }
        FriendlyByteBuf bytes = new FriendlyByteBuf(Unpooled.buffer());
        bytes.m_130130_(entry.index);
        entry.encoder.accept(message, bytes);
        connection.transmit(bytes, received -> receive(received, connection.peer()));
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf bytes, Connection receiver) {
        Message<Object> entry = (Message<Object>) byIndex.get(bytes.m_130242_());
        if (entry == null) {
            throw new DecoderException("Unknown message index on " + name);
        }
        Object message = entry.decoder.apply(bytes);
        if (bytes.readableBytes() > 0) {
            throw new DecoderException(bytes.readableBytes() + " bytes left after " + message.getClass().getSimpleName());
        }
        // The consumer is called directly from receive, not enqueued onto the main thread as
        // Forge's consumerMainThread handlers are, and nothing marks the packet handled.
        entry.consumer.accept(message, new CustomPayloadEvent.Context(receiver));
    }

    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, CustomPayloadEvent.Context> consumer) {
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(index, direction, encoder, decoder, consumer);
            if (channel.byIndex.putIfAbsent(index, message) != null || channel.byType.putIfAbsent(type, message) != null) {
                throw new IllegalStateException("Duplicate message " + index + " on " + channel.name);
            }
        }
    }
}
