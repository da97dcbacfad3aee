// Stand-in for Minecraft's NbtUtils: the partial NBT match the mod uses for trade costs.
package net.minecraft.nbt;

public final class NbtUtils {
    private NbtUtils() {
    }

    /**
     * Whether actual contains expected: a null expected always matches, compounds match key by key
     * (extra keys in actual are allowed), and with partialLists every element of an expected list
     * must match some element of the actual list (an empty expected list only matches an empty one).
     */
    public static boolean m_129235_(Tag expected, Tag actual, boolean partialLists) {
        if (expected == actual || expected == null) {
            return true;
        }
        if (actual == null || expected.getClass() != actual.getClass()) {
            return false;
        }
        if (expected instanceof CompoundTag wanted) {
            CompoundTag present = (CompoundTag) actual;
            return wanted.m_128431_().stream()
                    .allMatch(key -> present.m_128441_(key) && m_129235_(wanted.m_128423_(key), present.m_128423_(key), partialLists));
        }
        if (expected instanceof ListTag wanted && partialLists) {
            ListTag present = (ListTag) actual;
            return wanted.isEmpty() ? present.isEmpty()
                    : wanted.stream().allMatch(tag -> present.stream().anyMatch(other -> m_129235_(tag, other, true)));
        }
        return expected.equals(actual);
    }
}
