// Stand-in for Minecraft's DoubleTag: an immutable double NBT value.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    public byte m_7060_() {
        return 6;
    }

    public Number m_8103_() {
        return value;
    }

    String suffix() {
        return "d";
    }
}
