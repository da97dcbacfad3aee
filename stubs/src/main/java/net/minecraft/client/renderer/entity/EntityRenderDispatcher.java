// Stand-in for Minecraft's EntityRenderDispatcher: picks the renderer of an entity (players get the host's player renderers) and holds the camera orientation.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Map<String, PlayerRenderer> playerRenderers;
    private EntityRenderer<Entity> otherRenderer;
    private Quaternionf cameraOrientation = new Quaternionf();
    private boolean renderShadow = true;

    public EntityRenderDispatcher() {
    }

    /** The renderers are built on first use, as a resource reload builds them in the game. */
    private void build() {
        if (playerRenderers != null) return;
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        playerRenderers = Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
        otherRenderer = new EntityRenderer<>(context) {
        };
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        build();
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderers.get("default");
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

    public void m_114468_(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    public void m_252923_(Quaternionf orientation) {
        this.cameraOrientation = orientation;
    }

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }
}
