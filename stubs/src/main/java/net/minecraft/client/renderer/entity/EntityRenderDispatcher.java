// Stand-in for Minecraft's EntityRenderDispatcher: picks the renderer of an entity (players get the host's player renderer) and holds the camera orientation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private PlayerRenderer playerRenderer;
    private EntityRenderer<Entity> otherRenderer;
    private Quaternionf cameraOrientation = new Quaternionf();

    /** The renderers are built on first use, as a resource reload builds them in the game. */
    private void build() {
        if (playerRenderer != null) return;
        playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context(), false);
        otherRenderer = new EntityRenderer<>() {
        };
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        build();
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        return otherRenderer;
    }

    /** Draws the entity with the pose moved to x, y, z (relative to the camera). */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poses, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        poses.m_85836_();
        poses.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poses, buffers, light);
        poses.m_85849_();
    }

    /**
     * Does nothing with the flag. The game's dispatcher keeps it to decide whether to draw
     * shadows.
     */
    public void m_114468_(boolean renderShadow) {
    }

    public void m_252923_(Quaternionf orientation) {
        this.cameraOrientation = orientation;
    }

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
