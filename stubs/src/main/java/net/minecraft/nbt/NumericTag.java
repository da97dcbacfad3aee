// Stand-in for Minecraft's NumericTag: the common base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    NumericTag() {
    }

    public abstract Number m_8103_();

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

    abstract String suffix();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((NumericTag) other).m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }

    @Override
    public String toString() {
        return m_8103_() + suffix();
    }
}
