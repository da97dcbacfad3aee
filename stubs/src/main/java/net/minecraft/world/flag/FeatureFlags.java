// Stand-in for Minecraft's FeatureFlags: the vanilla flag set menu types are created with.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet f_244377_ = new FeatureFlagSet();

    private FeatureFlags() {
    }
}
