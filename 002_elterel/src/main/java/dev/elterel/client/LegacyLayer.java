package dev.elterel.client;

import net.minecraft.client.renderer.block.model.ItemTransform;

/// Mixed into the item render state's layers to let a transform be forced on them.
public interface LegacyLayer {
	/// Pose this layer's model with `pose`: the layer reports it as its
	/// transform and applies it in place of the model's own when rendering.
	void elterel$pose(ItemTransform pose);
}
