/*
 * Byte-buffer codecs. VAR_INT pairs two FriendlyByteBuf methods as an Integer codec. fromCodec
 * carries any Mojang Codec value by encoding it with NbtOps and writing it inside a compound under
 * the key value; reading takes the compound back and parses that key.
 */
package dev.elterel.legacy;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;

public final class LegacyByteCodecs {
    private LegacyByteCodecs() {
    }

    public static final LegacyCodec<FriendlyByteBuf, Integer> VAR_INT =
        LegacyCodec.of(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);

    public static <T> LegacyCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) {
        return LegacyCodec.of((buffer, value) -> {
            Tag encoded = codec.encodeStart(NbtOps.f_128958_, value).result()
                .orElseThrow(() -> new IllegalArgumentException("Invalid payload"));
            // The encoded value may be any Tag, while the buffer write call here takes a compound,
            // so the value is nested under a fixed key.
            CompoundTag envelope = new CompoundTag();
            envelope.m_128365_("value", encoded);
            buffer.m_130079_(envelope);
        }, buffer -> {
            CompoundTag envelope = buffer.m_130260_();
            // A null read or absent key fails as a missing payload before the codec is asked to
            // parse anything.
            if (envelope == null || !envelope.m_128441_("value")) {
                throw new IllegalArgumentException("Missing payload");
            }
            return codec.parse(NbtOps.f_128958_, envelope.m_128423_("value")).result()
                .orElseThrow(() -> new IllegalArgumentException("Invalid payload"));
        });
    }
}
