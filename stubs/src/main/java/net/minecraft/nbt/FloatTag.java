// Stand-in for Minecraft's FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    public byte m_7060_() {
        return 5;
    }

    public Number m_8103_() {
        return value;
    }

    String suffix() {
        return "f";
    }
}
