// Stand-in for Minecraft's ShortTag: an immutable short NBT value.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private ShortTag(short value) {
        super(value, 2, "s");
    }

    public static ShortTag m_129258_(short value) {
        return new ShortTag(value);
    }
}
