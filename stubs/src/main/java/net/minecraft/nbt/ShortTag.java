// Stand-in for Minecraft's ShortTag: an immutable short NBT value.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) {
        this.value = value;
    }

    public static ShortTag m_129258_(short value) {
        return new ShortTag(value);
    }

    public byte m_7060_() {
        return 2;
    }

    public Number m_8103_() {
        return value;
    }

    String suffix() {
        return "s";
    }
}
