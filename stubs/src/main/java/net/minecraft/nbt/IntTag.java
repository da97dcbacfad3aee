// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    public byte m_7060_() {
        return 3;
    }

    public Number m_8103_() {
        return value;
    }

    String suffix() {
        return "";
    }
}
