/*
 * Minimal two-way codec over a buffer type B: encode writes a value and decode reads one back. of
 * wraps a lambda pair, and map, composite, unit and cast derive new codecs from an existing one
 * without adding buffer reads or writes of their own.
 */
package dev.elterel.legacy;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public interface LegacyCodec<B, T> {
    void encode(B buffer, T value);

    T decode(B buffer);

    static <B, T> LegacyCodec<B, T> of(BiConsumer<B, T> encoder, Function<B, T> decoder) {
        return new LegacyCodec<>() {
            public void encode(B buffer, T value) {
                encoder.accept(buffer, value);
            }

            public T decode(B buffer) {
                return decoder.apply(buffer);
            }
        };
    }

    /**
     * Writes nothing and returns the same given instance on every decode.
     */
    static <T> LegacyCodec<FriendlyByteBuf, T> unit(T value) {
        return of((buffer, ignored) -> {
        }, buffer -> value);
    }

    /**
     * Same as map with the arguments swapped: getter pulls the V to encode out of T, and factory
     * rebuilds T from the decoded V.
     */
    static <B, V, T> LegacyCodec<B, T> composite(
        LegacyCodec<B, V> codec,
        Function<T, V> getter,
        Function<V, T> factory
    ) {
        return codec.map(factory, getter);
    }

    default <V> LegacyCodec<B, V> map(Function<T, V> factory, Function<V, T> getter) {
        // Encoding runs getter before this codec's encode; decoding runs this codec's decode
        // before factory.
        return of((buffer, value) -> encode(buffer, getter.apply(value)), buffer -> factory.apply(decode(buffer)));
    }

    @SuppressWarnings("unchecked")
    default <V extends B> LegacyCodec<V, T> cast() {
        return (LegacyCodec<V, T>) this;
    }
}
