// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value, 3, "");
    }

    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }
}
