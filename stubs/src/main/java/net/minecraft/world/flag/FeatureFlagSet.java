// Stand-in for Minecraft's FeatureFlagSet: a set of named feature flags.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = Set.copyOf(flags);
    }

    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }

    @Override
    public boolean equals(Object o) { return o instanceof FeatureFlagSet s && s.flags.equals(flags); }

    @Override
    public int hashCode() { return flags.hashCode(); }

    @Override
    public String toString() { return "FeatureFlagSet" + flags; }
}
