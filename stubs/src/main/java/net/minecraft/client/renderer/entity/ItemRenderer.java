// Stand-in for Minecraft's ItemRenderer: draws item stacks through their model's display transform and the item's Forge client extension.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer implements ResourceManagerReloadListener {
    private final Map<Item, BakedModel> models = new HashMap<>();

    /** Models are baked again after a reload. */
    @Override
    public void onResourceManagerReload(ResourceManager resources) {
        models.clear();
    }

    private static BlockEntityWithoutLevelRenderer customRenderer(Item item) {
        IClientItemExtensions extension = item.clientExtension();
        return extension == null ? null : extension.getCustomRenderer();
    }

    /** The item's model: no display transforms of its own; drawn by its custom renderer when it has one. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.m_41720_(), item -> new BakedModel() {
            @Override
            public boolean m_7521_() {
                return customRenderer(item) != null;
            }

            @Override
            public ItemTransforms m_7442_() {
                return ItemTransforms.f_111786_;
            }
        });
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        // Unlike the game, this never swaps in the trident or spyglass model for GUI, ground or
        // fixed views, and never draws quads or enchantment glint.
        renderItemModelRaw(stack, context, leftHand, poses, buffers, light, overlay, model, true, 1.0F);
    }

    /**
     * Applies the model's transform for the display context, centres the unit cube on the origin and
     * draws: through the item's custom renderer when it has one (the model has no quads here).
     */
    public void renderItemModelRaw(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay, BakedModel model, boolean fabulous, float scale) {
        poses.m_85836_();
        BakedModel transformed = model.applyTransform(context, poses, leftHand);
        if (scale != 1.0F) poses.m_85841_(scale, scale, scale);
        poses.m_252880_(-0.5F, -0.5F, -0.5F);
        if (transformed.m_7521_()) {
            BlockEntityWithoutLevelRenderer renderer = customRenderer(stack.m_41720_());
            if (renderer != null) renderer.m_108829_(stack, context, poses, buffers, light, overlay);
        }
        poses.m_85849_();
    }
}
