// Stand-in for Minecraft's CompoundTag: an ordered, mutable map of names to NBT tags.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() {
        return 10;
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.m_128365_(key, tag.m_6426_()));
        return copy;
    }

    /** put: returns the tag it replaced, or null. */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(Objects.requireNonNull(key), Objects.requireNonNull(tag));
    }

    /** get: null when absent. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains with a type id; 99 accepts any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.m_7060_() == type || type == 99 && tag instanceof NumericTag);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** getAllKeys, in insertion order. */
    public Set<String> m_128431_() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    /** getCompound: the stored compound, or a new empty one (not stored) when absent or of another type. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList: the stored list when its elements have the type id (or it is empty), else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)
                ? list : new ListTag();
    }

    /** putString */
    public void m_128359_(String key, String value) {
        m_128365_(key, StringTag.m_129297_(value));
    }

    /** getString: "" when absent or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.m_7916_() : "";
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        m_128365_(key, IntTag.m_128679_(value));
    }

    /** getInt: 0 when absent or not a number. */
    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.m_7047_() : 0;
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        m_128365_(key, LongTag.m_128882_(value));
    }

    /** getLong: 0 when absent or not a number. */
    public long m_128454_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.m_7046_() : 0L;
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        m_128365_(key, ByteTag.m_128266_(value));
    }

    /** getByte: 0 when absent or not a number. */
    public byte m_128445_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.m_7063_() : 0;
    }

    /** putBoolean: stored as a byte. */
    public void m_128379_(String key, boolean value) {
        m_128365_(key, ByteTag.m_128273_(value));
    }

    /** getBoolean: false when absent. */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(entry -> (entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey()
                        : StringTag.quote(entry.getKey())) + ":" + entry.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
