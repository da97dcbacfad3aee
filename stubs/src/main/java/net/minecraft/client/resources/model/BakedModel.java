// Stand-in for Minecraft's BakedModel: an item model with display transforms, and Forge's applyTransform.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    /** True when the item is drawn by its custom renderer instead of model quads. */
    boolean m_7521_();

    ItemTransforms m_7442_();

    /** Forge: applies the transform for the display context and returns the model to draw. */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack poses, boolean leftHand) {
        m_7442_().m_269404_(context).m_111763_(leftHand, poses);
        return this;
    }
}
