// Stand-in for Minecraft's IntArrayTag: an NBT array of ints (UUIDs are stored as four).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] m_128648_() {
        return values;
    }

    public byte m_7060_() {
        return 11;
    }

    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(tag.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }
}
