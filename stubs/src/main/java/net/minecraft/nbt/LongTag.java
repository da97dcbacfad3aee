// Stand-in for Minecraft's LongTag: an immutable long NBT value.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value, 4, "L");
    }

    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }
}
