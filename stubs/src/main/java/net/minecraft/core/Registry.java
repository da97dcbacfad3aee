// Stand-in for Minecraft's Registry: ids to entries, in registration order.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    int m_7447_(T value);

    T m_7942_(int id);

    <V extends T> V register(ResourceLocation id, V value);
}
