// Stand-in for Minecraft's UUIDUtil: the UUID codec as four ints.
package net.minecraft.core;

import java.util.UUID;
import java.util.stream.IntStream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * Holds only the four-int codec; the game's class has more codecs and converters.
 */
public final class UUIDUtil {
    public static final Codec<UUID> f_235867_ = Codec.INT_STREAM.comapFlatMap(
            stream -> {
                int[] ints = stream.toArray();
                return ints.length == 4
                        ? DataResult.success(new UUID((long) ints[0] << 32 | ints[1] & 0xffffffffL, (long) ints[2] << 32 | ints[3] & 0xffffffffL))
                        : DataResult.error(() -> "Invalid UUID length: " + ints.length);
            },
            id -> IntStream.of((int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(),
                    (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()));

    private UUIDUtil() {
    }
}
