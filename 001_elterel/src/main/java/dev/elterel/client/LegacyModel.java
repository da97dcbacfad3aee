/*
 * Defines a two-step item renderer that takes a typed value from a stack and then draws with it,
 * plus an unbaked form, described by a codec, that is baked against entity models.
 */
package dev.elterel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public interface LegacyModel<T> {
    /**
     * The returned T is the argument type that render accepts.
     */
    T extractArgument(ItemStack stack);

    void render(
            T argument,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            boolean glint);

    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        /**
         * The baked model's argument type is a wildcard, so callers can only pass the same
         * instance's extractArgument result into its render.
         */
        LegacyModel<?> bake(EntityModelSet entityModels);
    }
}
