// Stand-in for Minecraft's FeatureFlagSet: the feature flags a menu type belongs to (the host has only the vanilla set).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
