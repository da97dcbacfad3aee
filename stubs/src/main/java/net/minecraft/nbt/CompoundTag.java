// Stand-in for Minecraft's CompoundTag: an ordered, mutable map of names to NBT tags.
package net.minecraft.nbt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here. The game's compound uses a hash map with no set order.
     */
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
        // A null tag throws NullPointerException here, where the game throws
        // IllegalArgumentException. A null key is refused too.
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

    /** putByte */
    public void m_128344_(String key, byte value) {
        m_128365_(key, ByteTag.m_128266_(value));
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
