// Stand-in for Minecraft's ListTag: a mutable NBT list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public byte m_7060_() {
        return 9;
    }

    /** The type id of the elements, 0 when empty. */
    byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).m_7060_();
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return tags.set(index, Objects.requireNonNull(tag));
    }

    @Override
    public void add(int index, Tag tag) {
        // Accepts a tag of any type, here and in set; Minecraft's ListTag throws
        // UnsupportedOperationException when a tag's type differs from the list's element type.
        tags.add(index, Objects.requireNonNull(tag));
    }

    @Override
    public Tag remove(int index) {
        return tags.remove(index);
    }

    @Override
    public String toString() {
        return tags.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
