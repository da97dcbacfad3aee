/*
 * Defines the bag group payloads. Action requests SELECT, CREATE, EDIT or REMOVE on one group of a
 * container, with the revision it refers to plus size, name, icon and palette index. State returns
 * the container's BagGroups, the selected group, a read-only flag and a short result. Both are DFU
 * codecs adapted to FriendlyByteBuf codecs through LegacyByteCodecs.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.elterel.legacy.LegacyByteCodecs;
import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyPayload;
import dev.elterel.legacy.LegacyRanges;

import net.minecraft.network.FriendlyByteBuf;

public final class BagGroupPackets {
    /**
     * These are operation codes; the Action codec accepts only SELECT through REMOVE.
     */
    public static final int SELECT = 0, CREATE = 1, EDIT = 2, REMOVE = 3;

    private BagGroupPackets() {
    }

    public record Action(int container, int revision, int operation, int group, int size,
                         String name, String icon, int palette) implements LegacyPayload {
        public static final Type<Action> TYPE = new Type<>(ElteRel.id("group_action"));
        /**
         * Every field is required, so size, name, icon and palette must be filled in even for
         * SELECT or REMOVE. Icon needs at least one character. Revision accepts any int, including
         * negatives. Palette must be a valid index into BagGroups.PALETTE.
         */
        private static final Codec<Action> DATA = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("container").forGetter(Action::container),
                Codec.INT.fieldOf("revision").forGetter(Action::revision),
                Codec.intRange(SELECT, REMOVE).fieldOf("operation").forGetter(Action::operation),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("group").forGetter(Action::group),
                Codec.intRange(0, BagGroups.MAX_SLOTS).fieldOf("size").forGetter(Action::size),
                LegacyRanges.string(0, BagGroups.MAX_NAME).fieldOf("name").forGetter(Action::name),
                LegacyRanges.string(1, 128).fieldOf("icon").forGetter(Action::icon),
                Codec.intRange(0, BagGroups.PALETTE.size() - 1).fieldOf("palette").forGetter(Action::palette)
        ).apply(i, Action::new));
        public static final LegacyCodec<FriendlyByteBuf, Action> CODEC =
                LegacyByteCodecs.fromCodec(DATA).cast();

        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }

    public record State(int container, BagGroups groups, int selected, boolean readOnly,
                        String result) implements LegacyPayload {
        public static final Type<State> TYPE = new Type<>(ElteRel.id("group_state"));
        /**
         * selected must be non-negative, and result is capped at 40 characters.
         */
        private static final Codec<State> DATA = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("container").forGetter(State::container),
                BagGroups.CODEC.fieldOf("groups").forGetter(State::groups),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("selected").forGetter(State::selected),
                Codec.BOOL.fieldOf("read_only").forGetter(State::readOnly),
                LegacyRanges.string(0, 40).fieldOf("result").forGetter(State::result)
        ).apply(i, State::new));
        public static final LegacyCodec<FriendlyByteBuf, State> CODEC =
                LegacyByteCodecs.fromCodec(DATA).cast();

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }
}
