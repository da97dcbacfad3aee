/*
 * Mixin into ItemRenderer that clears LegacyModels on resource reload. It also wraps the
 * model-transform call in raw item rendering, so backpack items take their display pose from
 * BagTransforms.
 */
package dev.elterel.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.elterel.BackpackItem;
import dev.elterel.client.BagTransforms;
import dev.elterel.client.LegacyModels;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public abstract class BackpackTransformMixin {
	// Drops cached legacy models whenever resources are reloaded.
	@Inject(method = "onResourceManagerReload", at = @At("HEAD"))
	private void reload(ResourceManager resources, CallbackInfo ci) {
		LegacyModels.clear();
	}

	@WrapOperation(method = "renderItemModelRaw",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BakedModel;applyTransform(Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Z)Lnet/minecraft/client/resources/model/BakedModel;"))
	private BakedModel transform(
			// Backpacks with a custom display transform use it instead of the model's own.
			BakedModel model, ItemDisplayContext display, PoseStack poses, boolean left,
			Operation<BakedModel> original,
			ItemStack stack, ItemDisplayContext context, boolean handed,
			PoseStack callerPoses, MultiBufferSource buffers, int light, int overlay, BakedModel baked,
			boolean translucent, float scale) {
		// If stack.m_41720_() is not a BackpackItem, the stack goes through the wrapped call
		// unchanged.
		if (!(stack.m_41720_() instanceof BackpackItem)) return original.call(model, display, poses, left);
		ItemTransform pose = BagTransforms.itemTransform(display);
		// A null pose means no custom transform for this display context, so the model's own
		// transform applies.
		if (pose == null) return original.call(model, display, poses, left);
		// The custom pose goes onto the caller's PoseStack with the left-hand flag. The model is
		// then returned as is, so the original transform call never runs.
		pose.m_111763_(left, poses);
		return model;
	}
}
