// Stand-in for Minecraft's NBT Tag: a typed value with an id, copy and string form.
package net.minecraft.nbt;

public interface Tag {
    /** The type id: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();

    /** A deep copy; immutable tags return themselves. */
    Tag m_6426_();

    /** The text of a string tag; the SNBT form of the others. */
    default String m_7916_() {
        return toString();
    }
}
