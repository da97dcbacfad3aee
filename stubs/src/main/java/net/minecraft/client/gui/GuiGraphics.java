// Stand-in for Minecraft's GuiGraphics: GUI drawing calls that keep the pose and scissor stacks; items are drawn through the item renderer.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * Keeps a pose stack, a stack of nested scissor rectangles and the buffer source it flushes, and
 * draws only item icons. Fills, textured blits, tooltips and item decorations have empty bodies
 * here, whereas Minecraft's GuiGraphics draws them. The text calls draw nothing and only return
 * the x where the text would end. Scissor areas are stacked but never applied to any drawing.
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource buffers;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return buffers;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280262_() {
        buffers.m_109911_();
    }

    /** Scissor areas nest: each new one is cut to the one it is inside. */
    public void m_280588_(int left, int top, int right, int bottom) {
        int[] area = {left, top, right, bottom};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(left, outer[0]), Math.max(top, outer[1]),
                    Math.min(right, outer[2]), Math.min(bottom, outer[3])};
            area[2] = Math.max(area[0], area[2]);
            area[3] = Math.max(area[1], area[3]);
        }
        m_280262_();
        scissors.push(area);
    }

    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        m_280262_();
        scissors.pop();
    }

    public void m_280509_(int left, int top, int right, int bottom, int color) {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x + font.m_92895_(text.getString());
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x + font.m_92724_(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.m_92895_(text.getString()) / 2, y, color, true);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    /** Draws the item as a 16x16 GUI icon through the item renderer, with the GUI display context. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        ItemRenderer items = minecraft.m_91291_();
        var model = items.m_174264_(stack, minecraft.f_91073_, minecraft.f_91074_, 0);
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_85850_().m_252922_().mul(new Matrix4f().scaling(1.0F, -1.0F, 1.0F));
        pose.m_85841_(16.0F, 16.0F, 16.0F);
        items.m_115143_(stack, ItemDisplayContext.GUI, false, pose, buffers, 0xF000F0, OverlayTexture.f_118083_, model);
        m_280262_();
        pose.m_85849_();
    }
}
