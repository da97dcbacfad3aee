/*
 * Drawing helpers for GUI code: tooltips deferred per GuiGraphics, a texture blit with fractional
 * UVs and blending, and an entity drawn inside a clipped box. queue stores at most one pending
 * tooltip per GuiGraphics, and finish calls m_280262_ before running and dropping it. entity
 * pushes the pose, optionally swaps the dispatcher's camera rotation, renders inside a
 * LegacyEntityView scope, and undoes every change in a finally block.
 */
package dev.elterel.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class LegacyGui {
    /**
     * Weak keys mean a GuiGraphics that is discarded without finish doesn't keep its queued
     * tooltip reachable; each graphics object holds at most one entry.
     */
    private static final Map<GuiGraphics, Runnable> TOOLTIPS = new WeakHashMap<>();

    private LegacyGui() {
    }

    public static void queue(GuiGraphics gui, Font font, List<FormattedCharSequence> text, int x, int y) {
        // put replaces any tooltip already queued for this gui, so the last call before finish
        // wins.
        TOOLTIPS.put(gui, () -> gui.m_280245_(font, text, x, y));
    }

    public static void queue(GuiGraphics gui, Font font, ItemStack stack, int x, int y) {
        TOOLTIPS.put(gui, () -> gui.m_280153_(font, stack, x, y));
    }

    public static void finish(GuiGraphics gui) {
        // Removed before running, so a second finish for the same gui draws nothing.
        Runnable tooltip = TOOLTIPS.remove(gui);
        if (tooltip != null) {
            gui.m_280262_();
            tooltip.run();
        }
    }

    // UVs are mapped onto a virtual 65536-unit texture so fractional coordinates survive the integer blit.
    public static void blit(GuiGraphics gui, ResourceLocation texture, int x, int y, int right,
            int bottom, float u0, float u1, float v0, float v1) {
        // For example, u0 = 0.25 and u1 = 0.5 give a u offset of 16384 and a width of 16384 out of
        // 65536, which is the same quarter of the texture.
        int unit = 1 << 16;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The finally block disables blending again even if the blit throws.
        try {
            gui.m_280411_(texture, x, y, right - x, bottom - y, u0 * unit, v0 * unit,
                    Math.round((u1 - u0) * unit), Math.round((v1 - v0) * unit), unit, unit);
        } finally {
            RenderSystem.disableBlend();
        }
    }

    public static void entity(GuiGraphics gui, LivingEntity target, LegacyEntityView state, float scale,
            Vector3f offset, Quaternionf rotation, Quaternionf camera, int left, int top,
            int right, int bottom) {
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        // A copy is kept because the dispatcher's rotation may be replaced below; the finally
        // block restores it.
        Quaternionf oldCamera = new Quaternionf(dispatcher.m_253208_());
        gui.m_280588_(left, top, right, bottom);
        PoseStack pose = gui.m_280168_();
        pose.m_85836_();
        // Moves the origin to the centre of the box at depth 50; the negative z scale then flips
        // the depth axis.
        pose.m_252880_((left + right) / 2.0f, (top + bottom) / 2.0f, 50.0f);
        pose.m_85841_(scale, scale, -scale);
        pose.m_252880_(offset.x, offset.y, offset.z);
        pose.m_252781_(rotation);
        gui.m_280262_();
        Lighting.m_166384_();
        try {
            // With a null camera the dispatcher's rotation is left as is. Otherwise the conjugate
            // is written into a new quaternion, leaving the caller's camera unchanged, and turned
            // half a turn about Y.
            if (camera != null) {
                dispatcher.m_252923_(camera.conjugate(new Quaternionf()).rotateY((float) Math.PI));
            }
            dispatcher.m_114468_(false);
            // The entity carries the view's angles only while this block runs, and the scope
            // restores them even if rendering throws.
            try (LegacyEntityView.Scope scope = LegacyEntityView.enter(state)) {
                MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
                dispatcher.m_114382_(target).m_7392_(target, state.bodyRot, 0.0F, pose, buffers, 0xF000F0);
                buffers.m_109911_();
            }
            gui.m_280262_();
        } finally {
            dispatcher.m_114468_(true);
            dispatcher.m_252923_(oldCamera);
            pose.m_85849_();
            gui.m_280618_();
            Lighting.m_84931_();
        }
    }
}
