// Stand-in for Minecraft's EntityRendererProvider: the shared context entity renderers are built with.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    class Context {
    }
}
