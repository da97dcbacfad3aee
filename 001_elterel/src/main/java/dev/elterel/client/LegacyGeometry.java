/*
 * Runs a geometry callback with the PoseStack.Pose from m_85850_ and the VertexConsumer that the
 * buffer source's m_6299_ returns for the given render type, so callers only write vertices.
 */
package dev.elterel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.BiConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class LegacyGeometry {
    private LegacyGeometry() {
    }

    public static void draw(PoseStack poses, MultiBufferSource buffers, RenderType type,
            BiConsumer<PoseStack.Pose, VertexConsumer> geometry) {
        geometry.accept(poses.m_85850_(), buffers.m_6299_(type));
    }
}
