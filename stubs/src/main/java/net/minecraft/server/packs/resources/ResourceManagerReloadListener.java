// Stand-in for Minecraft's ResourceManagerReloadListener: told when resources are reloaded.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager resources);
}
