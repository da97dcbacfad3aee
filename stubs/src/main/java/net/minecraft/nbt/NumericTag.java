// Stand-in for Minecraft's NumericTag: the common base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final byte id;
    private final String suffix;

    NumericTag(Number value, int id, String suffix) {
        this.value = value;
        this.id = (byte) id;
        this.suffix = suffix;
    }

    public byte m_7060_() {
        return id;
    }

    public Number m_8103_() {
        return value;
    }

    public int m_7047_() {
        return m_8103_().intValue();
    }

    public long m_7046_() {
        return m_8103_().longValue();
    }

    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        // Boxed equals makes NaN match NaN and -0.0 differ from 0.0, unlike Minecraft's ==.
        return other != null && other.getClass() == getClass() && ((NumericTag) other).m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
