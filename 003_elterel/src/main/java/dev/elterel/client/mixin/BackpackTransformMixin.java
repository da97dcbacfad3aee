/*
 * Hooks the item model wrapper for special-renderer items so that, when its renderer is a
 * BagRenderer, bags get their own per-display-context transform and extra render-state identity.
 * The transform is set on the layer right after the wrapped properties are applied to it. At the
 * end of update the state is marked animated and keyed with the current tuning revision. For GUI
 * renders while the tuning screen is open, it is also keyed with that screen's preview view.
 */
package dev.elterel.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.elterel.client.BagRenderer;
import dev.elterel.client.BagTransforms;
import dev.elterel.client.BagTuningScreen;
import dev.elterel.client.ClientPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.renderer.item.SpecialModelWrapper;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpecialModelWrapper.class)
public abstract class BackpackTransformMixin {
    /**
     * Both hooks check this renderer's type, so items drawn by any other renderer pass through
     * unchanged.
     */
    @Shadow
    @Final
    private SpecialModelRenderer<?> specialRenderer;

    @WrapOperation(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/item/ModelRenderProperties;applyToLayer(Lnet/minecraft/client/renderer/item/ItemStackRenderState$LayerRenderState;Lnet/minecraft/world/item/ItemDisplayContext;)V"))
    private void transform(ModelRenderProperties properties, ItemStackRenderState.LayerRenderState layer, ItemDisplayContext context, Operation<Void> original) {
        // The original call must run first so the bag transform overwrites the one it sets;
        // reversing the order would lose it.
        original.call(properties, layer, context);
        if (specialRenderer instanceof BagRenderer) layer.setTransform(BagTransforms.itemTransform(context));
    }

    @Inject(method = "update", at = @At("RETURN"))
    private void revision(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver, ItemDisplayContext display, ClientLevel level, ItemOwner owner, int seed, CallbackInfo ci) {
        // Appending the revision makes the state's identity change whenever the bag tuning
        // revision changes.
        if (specialRenderer instanceof BagRenderer) {
            output.setAnimated();
            output.appendModelIdentityElement(BagTransforms.revision());
            // Only GUI renders add the preview view, and only while BagTuningScreen is the current
            // screen; other contexts are keyed by revision alone.
            if (display == ItemDisplayContext.GUI && ClientPlatform.screen(Minecraft.getInstance()) instanceof BagTuningScreen screen)
                output.appendModelIdentityElement(screen.previewView());
        }
    }
}
