/*
 * Codec wrappers that hold a string's length or a list's size within min..max inclusive, checked
 * with the same rule when decoding and when encoding.
 */
package dev.elterel.legacy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

public final class LegacyRanges {
    private LegacyRanges() {
    }

    public static Codec<String> string(int min, int max) {
        return Codec.STRING.flatXmap(
            value -> bounded(value, value.length(), min, max),
            value -> bounded(value, value.length(), min, max)
        );
    }

    public static <T> Codec<List<T>> list(Codec<T> codec, int min, int max) {
        return codec.listOf().flatXmap(
            value -> bounded(value, value.size(), min, max),
            value -> bounded(value, value.size(), min, max)
        );
    }

    private static <T> DataResult<T> bounded(T value, int size, int min, int max) {
        // Example with min 1 and max 3: sizes 1 to 3 pass unchanged, while 0 or 4 give the error
        // "Value length outside 1..3".
        return size < min || size > max
            ? DataResult.error(() -> "Value length outside " + min + ".." + max)
            : DataResult.success(value);
    }
}
