/*
 * Defines the two network payloads for bag features. Action asks for one feature operation on a
 * container and carries the revision it was based on, a filter scope and mode, and a text value.
 * State sends back a BagFeatures snapshot with read-only, locked and owner flags and a short
 * result string. Each payload is built from a DFU Codec whose range checks bound every field
 * except container, and is then adapted to a FriendlyByteBuf codec through LegacyByteCodecs.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.elterel.legacy.LegacyByteCodecs;
import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyPayload;
import dev.elterel.legacy.LegacyRanges;

import net.minecraft.network.FriendlyByteBuf;

public final class BagFeaturePackets {
    /**
     * These are operation codes. Action's operation codec accepts only FILTER through RESTOCK, so
     * any code added after RESTOCK also needs that upper bound raised.
     */
    public static final int FILTER = 0, INSTALL_MAGNET = 1, MAGNET = 2, PICKUP = 3,
            INSTALL_BEDROLL = 4, CAMP = 5, LOCK = 6, UNLOCK = 7, REMOVE_LOCK = 8,
            SORT = 9, DEPOSIT = 10, RESTOCK = 11;
    private BagFeaturePackets(){}
    public record Action(int container, int revision, int operation, int scope, int mode, String value) implements LegacyPayload {
        public static final Type<Action> TYPE=new Type<>(ElteRel.id("feature_action"));
        // scope: -2 magnet filter, -1 global filter, >= 0 group filter
        private static final Codec<Action> DATA=RecordCodecBuilder.create(i->i.group(Codec.INT.fieldOf("container").forGetter(Action::container),Codec.intRange(0,Integer.MAX_VALUE).fieldOf("revision").forGetter(Action::revision),Codec.intRange(FILTER,RESTOCK).fieldOf("operation").forGetter(Action::operation),Codec.intRange(-2,Integer.MAX_VALUE).fieldOf("scope").forGetter(Action::scope),Codec.intRange(BagFilter.INHERIT,BagFilter.DENY).fieldOf("mode").forGetter(Action::mode),LegacyRanges.string(0,2400).fieldOf("value").forGetter(Action::value)).apply(i,Action::new));
        public static final LegacyCodec<FriendlyByteBuf, Action> CODEC=LegacyByteCodecs.fromCodec(DATA).cast();
        @Override public Type<Action> type(){return TYPE;}
    }
    public record State(int container, BagFeatures features, boolean readOnly, boolean locked, boolean owner, String result) implements LegacyPayload {
        public static final Type<State> TYPE=new Type<>(ElteRel.id("feature_state"));
        /**
         * Features are encoded with BagFeatures.CODEC, so its group and filter limits apply here
         * too. The result string is capped at 64 characters.
         */
        private static final Codec<State> DATA=RecordCodecBuilder.create(i->i.group(Codec.INT.fieldOf("container").forGetter(State::container),BagFeatures.CODEC.fieldOf("features").forGetter(State::features),Codec.BOOL.fieldOf("read_only").forGetter(State::readOnly),Codec.BOOL.fieldOf("locked").forGetter(State::locked),Codec.BOOL.fieldOf("owner").forGetter(State::owner),LegacyRanges.string(0,64).fieldOf("result").forGetter(State::result)).apply(i,State::new));
        public static final LegacyCodec<FriendlyByteBuf, State> CODEC=LegacyByteCodecs.fromCodec(DATA).cast();
        @Override public Type<State> type(){return TYPE;}
    }
}
