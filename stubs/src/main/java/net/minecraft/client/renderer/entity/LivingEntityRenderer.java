// Stand-in for Minecraft's LivingEntityRenderer: turns the pose to the entity's body and runs its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.f_115290_ = model;
    }

    protected final boolean addLayer(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    private static float lerp(float delta, float from, float to) {
        return from + delta * (to - from);
    }

    /** Stands the model upright at the entity (model space points down, 1.5 blocks up) and runs each layer. */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poses, MultiBufferSource buffers, int light) {
        // Unlike the game, the stub never draws the model or sets up its animation, so only the
        // layers emit anything.
        poses.m_85836_();
        float body = lerp(partialTick, entity.f_20884_, entity.f_20883_);
        float head = lerp(partialTick, entity.f_20886_, entity.f_20885_);
        float pitch = lerp(partialTick, entity.f_19860_, entity.m_146909_());
        poses.m_252781_(Axis.f_252436_.m_252977_(180.0F - body));
        poses.m_85841_(-1.0F, -1.0F, 1.0F);
        poses.m_252880_(0.0F, -1.501F, 0.0F);
        int overlay = m_115338_(entity, 0.0F);
        float age = entity.f_19797_ + partialTick;
        // Limb swing and its amount are always 0 here; the game takes them from the walk
        // animation.
        for (RenderLayer<T, M> layer : f_115291_)
            layer.m_6494_(poses, buffers, light, entity, 0.0F, 0.0F, partialTick, age, head - body, pitch);
        poses.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poses, buffers, light);
    }

    /** The overlay coordinates: white flash amount, and red while hurt or dead. */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        boolean red = entity.f_20916_ > 0 || !entity.m_6084_();
        return OverlayTexture.m_118093_((int) (whiteOverlay * 15.0F), red ? 3 : 10);
    }
}
