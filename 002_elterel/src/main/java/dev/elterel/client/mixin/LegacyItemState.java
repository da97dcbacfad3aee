package dev.elterel.client.mixin;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/// Handle onto {@link ItemStackRenderState}'s pooled layers and how many of
/// them the current render actually used.
@Mixin(ItemStackRenderState.class)
public interface LegacyItemState {
	/**
	 * Number of pooled layers the current render filled.
	 */
	@Accessor("activeLayerCount")
	int elterel$activeLayers();

	/**
	 * The pool itself; entries at or past the active count hold stale data.
	 */
	@Accessor("layers")
	ItemStackRenderState.LayerRenderState[] elterel$layers();
}
