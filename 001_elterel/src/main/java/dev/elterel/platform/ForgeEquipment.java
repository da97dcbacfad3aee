/*
 * Keeps each player's backpack stack and appearance colour in the fields of LegacyEquipmentHolder
 * and syncs them from server to clients. The server sends a State packet in two forms: an owner
 * state to the player themself, which includes the bag, and an appearance-only state to observers.
 * Sends happen on set calls and on login, respawn, dimension change and start-tracking events. On
 * the client, incoming states wait in a map keyed by player UUID until the matching dimension and
 * player entity exist, and are then written onto that entity.
 */
package dev.elterel.platform;

import dev.elterel.ElteRel;
import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyEquipmentHolder;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.legacy.LegacyPayload;

import io.netty.handler.codec.DecoderException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class ForgeEquipment {
    private ForgeEquipment() {
    }

    public static ItemStack bag(Player player) {
        // The cast requires every Player to implement LegacyEquipmentHolder. A player that does
        // not throws ClassCastException.
        return ((LegacyEquipmentHolder) player).elterel$bag();
    }

    public static int color(Player player) {
        return ((LegacyEquipmentHolder) player).elterel$appearance();
    }

    public static void setBag(Player player, ItemStack stack) {
        ((LegacyEquipmentHolder) player).elterel$bag(stack);
        // On the client side the call only sets the local field. Only a server player gets the
        // owner packet, and no one else does.
        if (player instanceof ServerPlayer server) {
            send(server, server, true);
        }
    }

    public static void setColor(Player player, int color) {
        ((LegacyEquipmentHolder) player).elterel$appearance(color);
        if (player instanceof ServerPlayer server) {
            // Every online player in the same level whose m_20280_ value is below 256 * 256 =
            // 65536 receives the colour. The subject passes with a value of 0, so it receives a
            // non-owner state, and the client merge keeps its pending bag.
            for (ServerPlayer observer : server.m_20194_().m_6846_().m_11314_()) {
                if (observer.m_9236_() == player.m_9236_()
                        && observer.m_20280_(player) < 256 * 256) {
                    send(observer, player, false);
                }
            }
        }
    }

    private static void send(ServerPlayer recipient, Player subject, boolean owner) {
        // The bag is copied only for the owner. Observers receive the f_41583_ stack, which the
        // codec does not write at all.
        ForgeNetwork.ServerPlayNetworking.send(recipient, new State(
                subject.m_20148_(),
                subject.m_9236_().m_46472_().m_135782_(),
                color(subject),
                owner,
                owner ? bag(subject).m_41777_() : ItemStack.f_41583_
        ));
    }

    /**
     * Re-sends the owner's full state and then calls setColor with the unchanged colour, used only
     * for its broadcast to nearby players.
     */
    private static void refresh(Player player) {
        if (player instanceof ServerPlayer server) {
            send(server, server, true);
            setColor(server, color(server));
        }
    }

    static void install() {
        ForgeNetwork.PayloadTypeRegistry.clientboundPlay().register(State.TYPE, State.CODEC);
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) ->
                refresh(event.getEntity()));
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent event) ->
                refresh(event.getEntity()));
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent event) ->
                refresh(event.getEntity()));
        // When one server player starts tracking another player, the observer gets that player's
        // appearance but not the bag.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.StartTracking event) -> {
            if (event.getEntity() instanceof ServerPlayer observer
                    && event.getTarget() instanceof Player subject) {
                send(observer, subject, false);
            }
        });
    }

    private record State(UUID player, ResourceLocation dimension, int appearance,
                         boolean owner, ItemStack bag) implements LegacyPayload {
        private static final Type<State> TYPE = new Type<>(
                ElteRel.id("equipment_state")
        );
        private static final LegacyCodec<FriendlyByteBuf, State> CODEC = LegacyCodec.of(
                (buffer, packet) -> {
                    buffer.m_130077_(packet.player);
                    buffer.m_130085_(packet.dimension);
                    buffer.m_130130_(packet.appearance);
                    buffer.writeBoolean(packet.owner);
                    // The bag bytes exist only when the owner flag is true, and the decoder reads
                    // them under the same condition.
                    if (packet.owner) {
                        LegacyItems.OPTIONAL_STREAM_CODEC.encode(buffer, packet.bag);
                    }
                },
                buffer -> {
                    UUID player = buffer.m_130259_();
                    ResourceLocation dimension = buffer.m_130281_();
                    int appearance = buffer.m_130242_();
                    // Appearance ranges from -1 to COLORS.size() - 1; with 8 colours, 7 passes
                    // and 8 is rejected.
                    if (appearance < -1 || appearance >= ElteRel.COLORS.size()) {
                        throw new DecoderException("Invalid backpack appearance");
                    }
                    boolean owner = buffer.readBoolean();
                    return new State(player, dimension, appearance, owner,
                            owner ? LegacyItems.OPTIONAL_STREAM_CODEC.decode(buffer) : ItemStack.f_41583_);
                }
        );

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }

    static final class Client {
        /**
         * Holds at most one unapplied state per player UUID, filled by the receiver and drained by
         * apply.
         */
        private static final Map<UUID, State> PENDING = new HashMap<>();

        private Client() {
        }

        static void install() {
            ClientHooks.ClientPlayNetworking.registerGlobalReceiver(State.TYPE, (packet, context) -> {
                // At 1024 entries the whole map is emptied rather than trimmed, which discards
                // every unapplied state.
                if (PENDING.size() >= 1024) {
                    PENDING.clear();
                }
                // An owner state that is still pending is not lost to a later appearance-only
                // state in the same dimension. For example, pending (dim A, owner, bag X) followed
                // by (dim A, colour 3, non-owner) becomes (dim A, colour 3, owner, bag X). If the
                // dimension differs, or the earlier state is not an owner state, the newer state
                // replaces it.
                PENDING.merge(packet.player, packet, (previous, next) -> previous.owner
                        && !next.owner
                        && previous.dimension.equals(next.dimension)
                        ? new State(next.player, next.dimension, next.appearance,
                        true, previous.bag)
                        : next);
                // Applies at once where possible. States that cannot be applied yet are retried by
                // the end-of-tick callback registered next.
                apply(context.client());
            });
            ClientHooks.ClientTickEvents.END_CLIENT_TICK.register(Client::apply);
        }

        static void disconnect() {
            PENDING.clear();
        }

        private static void apply(Minecraft client) {
            // When f_91073_ is null nothing is applied and every state stays pending.
            if (client.f_91073_ == null) {
                return;
            }
            Iterator<State> iterator = PENDING.values().iterator();
            while (iterator.hasNext()) {
                State packet = iterator.next();
                // States for another dimension, or for a player not yet loaded, stay in the map
                // for a later tick.
                if (!client.f_91073_.m_46472_().m_135782_().equals(packet.dimension)) {
                    continue;
                }
                Player player = client.f_91073_.m_46003_(packet.player);
                if (player == null) {
                    continue;
                }
                ((LegacyEquipmentHolder) player).elterel$appearance(packet.appearance);
                // The bag is written only to the f_91074_ player, and only from an owner state.
                // Other players get just the appearance.
                if (packet.owner && player == client.f_91074_) {
                    ((LegacyEquipmentHolder) player).elterel$bag(packet.bag.m_41777_());
                }
                // Removal goes through the iterator so the map can shrink during this loop without
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
