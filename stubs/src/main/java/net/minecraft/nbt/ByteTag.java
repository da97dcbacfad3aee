// Stand-in for Minecraft's ByteTag: an immutable byte NBT value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value, 1, "b");
    }

    public static ByteTag m_128266_(byte value) {
        // A new tag on each call, where the game returns shared cached instances.
        return new ByteTag(value);
    }

    public static ByteTag m_128273_(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }
}
