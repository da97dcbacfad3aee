// Stand-in for Minecraft's MappedRegistry: the host's registry, filled by vanilla entries and RegisterEvent.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public int m_7447_(T value) {
        return byIndex.indexOf(value);
    }

    @Override
    public T m_7942_(int id) {
        return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null;
    }

    /**
     * Accepts registrations at any time; the game's registry throws once frozen.
     */
    @Override
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration: " + id + " in " + key.m_135782_());
        }
        ids.put(value, id);
        byIndex.add(value);
        return value;
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(byIndex).iterator();
    }
}
