/*
 * Runs at the end of SpecialModelWrapper.update. It reads the render state's pooled layer array
 * and active count through the LegacyItemState accessors. It hands the bag pose to the last layer
 * in use through LegacyLayer, which LegacyLayerMixin implements. That mixin then reports and
 * applies the pose while rendering, and drops it when the layer is cleared.
 */
package dev.elterel.client.mixin;

import dev.elterel.client.BagRenderer;
import dev.elterel.client.BagTransforms;
import dev.elterel.client.LegacyLayer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.SpecialModelWrapper;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// Stamps the item-display pose onto the bag's layer.
///
/// After a backpack's special model has updated the render state, the
/// last active layer gets the bag's transform for the current display
/// context, and only for backpacks.
@Mixin(SpecialModelWrapper.class)
public abstract class BackpackTransformMixin {
	/**
	 * The shadowed renderer is what tells a bag wrapper apart from every other special model.
	 */
	@Shadow @Final private SpecialModelRenderer<?> specialRenderer;

	@Inject(method = "update", at = @At("RETURN"))
	private void overrideTransform(
		ItemStackRenderState output, ItemStack item, ItemModelResolver resolver,
		ItemDisplayContext displayContext, ClientLevel level, LivingEntity owner,
		int seed, CallbackInfo ci
	) {
		// Any renderer other than BagRenderer yields null, and then no layer is touched.
		ItemTransform pose = specialRenderer instanceof BagRenderer
			? BagTransforms.itemTransform(displayContext)
			: null;

		LegacyItemState state = (LegacyItemState) output;
		// The layer array is pooled and may be longer than what this render used, so index active
		// - 1 is the last layer in use. With zero active layers nothing is posed.
		int active = state.elterel$activeLayers();
		if (pose != null && active > 0) {
			((LegacyLayer) state.elterel$layers()[active - 1]).elterel$pose(pose);
		}
	}
}
