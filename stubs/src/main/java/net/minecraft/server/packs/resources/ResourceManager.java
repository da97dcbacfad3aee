// Stand-in for Minecraft's ResourceManager: finds and lists resources by location.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    /** Every resource under the folder path (in any namespace) whose location passes the filter. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    Set<String> m_7187_();
}
