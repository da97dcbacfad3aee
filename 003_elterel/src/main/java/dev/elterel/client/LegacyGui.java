/*
 * Provides drawing helpers for screens. Tooltips are queued per GuiGraphics and drawn only when
 * finish is called, after the batched content, so they appear on top. blit maps float UVs in the 0
 * to 1 range onto a virtual 65536-square texture. entity draws a living entity's render state
 * inside a scissored rectangle and puts the dispatcher camera, shadows, pose stack and lighting
 * back afterwards.
 */
package dev.elterel.client;

import com.mojang.blaze3d.platform.Lighting;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class LegacyGui {
    /**
     * Each GuiGraphics holds at most one pending tooltip, so a later queue call replaces an
     * earlier one. Weak keys let entries go once a GuiGraphics is no longer referenced.
     */
    private static final Map<GuiGraphics, Runnable> TOOLTIPS = new WeakHashMap<>();

    private LegacyGui() {}

    public static void queue(GuiGraphics gui, Font font, List<FormattedCharSequence> text, int x, int y) {
        TOOLTIPS.put(gui, () -> gui.renderTooltip(font, text, x, y));
    }

    public static void queue(GuiGraphics gui, Font font, ItemStack stack, int x, int y) {
        TOOLTIPS.put(gui, () -> gui.renderTooltip(font, stack, x, y));
    }

    public static void finish(GuiGraphics gui) {
        var tooltip = TOOLTIPS.remove(gui);
        if (tooltip == null) return;
        // Flushing first draws everything batched so far, so the tooltip lands above it.
        gui.flush();
        tooltip.run();
    }

    public static void blit(GuiGraphics gui, ResourceLocation texture, int x, int y, int right, int bottom,
                            float u0, float u1, float v0, float v1) {
        // Scaling by 65536 turns fractional UVs into whole texel units. For example, u0 = 0.25 and
        // u1 = 0.5 become a u of 16384 and a region width of 16384.
        final int size = 1 << 16;
        gui.blit(RenderType::guiTextured, texture, x, y, u0 * size, v0 * size,
                right - x, bottom - y, Math.round((u1 - u0) * size), Math.round((v1 - v0) * size), size, size);
    }

    public static void entity(GuiGraphics gui, LivingEntity target, EntityRenderState state, float scale,
                              Vector3f translation, Quaternionf rotation, Quaternionf camera,
                              int left, int top, int right, int bottom) {
        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // The camera is copied so the original orientation can be restored after the override.
        var previousCamera = new Quaternionf(dispatcher.cameraOrientation());
        gui.enableScissor(left, top, right, bottom);
        var pose = gui.pose();
        pose.pushPose();
        pose.translate((left + right) / 2.0F, (top + bottom) / 2.0F, 50);
        // The negated z scale flips depth for GUI drawing, and the z offset of 50 lifts the model
        // in front of flat GUI content.
        pose.scale(scale, scale, -scale);
        pose.translate(translation.x, translation.y, translation.z);
        pose.mulPose(rotation);
        gui.flush();
        Lighting.setupForEntityInInventory();
        try {
            // The camera is set to the inverse tilt turned 180° so billboarded parts face the
            // screen. A null camera keeps the current one.
            if (camera != null) dispatcher.overrideCameraOrientation(camera.conjugate(new Quaternionf()).rotateY((float) Math.PI));
            dispatcher.setRenderShadow(false);
            // 0xF000F0 is the packed maximum block and sky light, so the entity is drawn fully
            // lit.
            gui.drawSpecial(buffers -> dispatcher.getRenderer(target).render(state, pose, buffers, 0xF000F0));
            gui.flush();
        } finally {
            // Restoring in the finally block keeps shadows, the camera, the pose stack, the
            // scissor and item lighting right even if rendering throws.
            dispatcher.setRenderShadow(true);
            dispatcher.overrideCameraOrientation(previousCamera);
            pose.popPose();
            gui.disableScissor();
            Lighting.setupFor3DItems();
        }
    }
}
