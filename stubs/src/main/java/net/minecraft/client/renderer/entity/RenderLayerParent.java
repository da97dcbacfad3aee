// Stand-in for Minecraft's RenderLayerParent.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    /**
     * The game's interface also declares a texture getter.
     */
    M m_7200_();
}
