/*
 * Exposes the protected layer-adding method of living entity renderers, so other code can attach
 * extra render layers.
 */
package dev.elterel.client.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntityRenderer.class)
public interface LivingLayersAccess {
    @Invoker("addLayer") boolean elterel$addLayer(RenderLayer<?, ?> layer);
}
