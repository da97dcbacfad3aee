/*
 * Adds one extra render layer to each PlayerRenderer as it is built, and registers it through the
 * LivingLayersAccess cast. The layer draws a worn bag only for players whose
 * LegacyEntityView.color is non-null. Before calling BagRenderer.worn, it applies the model part
 * f_102810_ to the poses with m_104299_, so the bag follows that part's transform. That work sits
 * between m_85836_ and m_85849_.
 */
package dev.elterel.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.elterel.client.BagRenderer;
import dev.elterel.client.LegacyEntityView;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public abstract class AvatarBackpackMixin {
    /**
     * Runs at the end of every PlayerRenderer constructor and ignores the slim flag, so each
     * renderer instance gets its own layer.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void layer(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a PlayerRenderer at compile
        // time.
        var renderer = (PlayerRenderer) (Object) this;
        ((LivingLayersAccess) renderer).elterel$addLayer(
                new RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>(renderer) {
                    @Override
                    public void m_6494_(PoseStack poses, MultiBufferSource buffers, int light,
                            AbstractClientPlayer entity, float limb, float speed, float partial,
                            float age, float yaw, float pitch) {
                        var color = LegacyEntityView.color(entity);
                        // With no color there is nothing to draw, and the entity checks m_20145_
                        // and m_5833_ also skip drawing.
                        if (color == null || entity.m_20145_() || entity.m_5833_()) return;
                        poses.m_85836_();
                        m_117386_().f_102810_.m_104299_(poses);
                        // The last argument is LivingEntityRenderer.m_115338_ applied to this
                        // entity with 0, passed on unchanged.
                        BagRenderer.worn(color, poses, buffers, light,
                                LivingEntityRenderer.m_115338_(entity, 0));
                        poses.m_85849_();
                    }
                });
    }
}
