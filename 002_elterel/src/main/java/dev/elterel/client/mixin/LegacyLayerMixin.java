/*
 * Gives each item render layer an optional transform override. elterel$pose sets it, transform()
 * reports it, and render applies it in place of the model's own applyTransform. clear drops it, so
 * a pooled layer reused for another item does not keep a bag pose. Two wrappers cover the void and
 * the BakedModel-returning forms of applyTransform. With require = 0, a form that is absent simply
 * fails to match instead of failing the mixin.
 */
package dev.elterel.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.elterel.client.LegacyLayer;

import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public abstract class LegacyLayerMixin implements LegacyLayer {
	@Unique
	private ItemTransform elterel$override;

	@Override
	public void elterel$pose(ItemTransform pose) {
		this.elterel$override = pose;
	}

	/**
	 * Resetting at TAIL runs after vanilla's own clearing, so the next item starts without an
	 * override.
	 */
	@Inject(method = "clear", at = @At("TAIL"))
	private void clearOverride(CallbackInfo ci) {
		this.elterel$override = null;
	}

	@Inject(method = "transform", at = @At("RETURN"), cancellable = true)
	private void overridePose(CallbackInfoReturnable<ItemTransform> cir) {
		// The vanilla result is replaced only when an override is set; otherwise it passes through
		// untouched.
		if (this.elterel$override != null) cir.setReturnValue(this.elterel$override);
	}

	@WrapOperation(method = "render", at = @At(
		value = "INVOKE",
		target = "Lnet/minecraft/client/resources/model/BakedModel;applyTransform(Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Z)V"
	), require = 0)
	private void applyModelTransform(BakedModel model, ItemDisplayContext displayContext, PoseStack poses, boolean invert, Operation<Void> original) {
		// With no override, the model's own transform runs with the original arguments.
		if (this.elterel$override == null) {
			original.call(model, displayContext, poses, invert);
		} else {
			// Apply the override directly, regardless of what the model says.
			this.elterel$override.apply(invert, poses);
		}
	}

	@WrapOperation(method = "render", at = @At(
		value = "INVOKE",
		target = "Lnet/minecraft/client/resources/model/BakedModel;applyTransform(Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/PoseStack;Z)Lnet/minecraft/client/resources/model/BakedModel;"
	), require = 0)
	private BakedModel applyHookTransform(BakedModel model, ItemDisplayContext displayContext, PoseStack poses, boolean invert, Operation<BakedModel> original) {
		if (this.elterel$override == null) {
			return original.call(model, displayContext, poses, invert);
		} else {
			// Apply the override directly and keep the model unchanged.
			this.elterel$override.apply(invert, poses);
			// The original call is skipped, so the incoming model is returned unchanged as the
			// result.
			return model;
		}
	}
}
