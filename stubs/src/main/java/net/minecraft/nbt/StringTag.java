// Stand-in for Minecraft's StringTag: an immutable text NBT value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(java.util.Objects.requireNonNull(value));
    }

    public byte m_7060_() {
        return 8;
    }

    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return value;
    }

    static String quote(String text) {
        // Always uses double quotes; Minecraft uses single quotes for text whose first quote
        // character is a double quote.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringTag tag && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
