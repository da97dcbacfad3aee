// Stand-in for Minecraft's InventoryScreen: the survival inventory over the player's inventory menu, with the player drawn beside the armor slots.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Quaternionf;

/**
 * The survival inventory screen drawn as a gray panel with the player beside the armor slots;
 * unlike the game's screen it has no recipe book, and the player does not turn toward the mouse.
 */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
        this.f_97728_ = 97;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        if (f_96541_.f_91074_ != null) drawEntity(graphics, f_97735_ + 51, f_97736_ + 75, 30, f_96541_.f_91074_);
    }

    /** Draws the entity standing at x, y (its feet), facing the viewer, through the entity render dispatcher. */
    private void drawEntity(GuiGraphics graphics, int x, int y, int scale, LivingEntity entity) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 50.0F);
        pose.m_85841_(scale, scale, -scale);
        pose.m_252781_(new Quaternionf().rotateZ((float) Math.PI));
        graphics.m_280262_();
        Lighting.m_166384_();
        EntityRenderDispatcher dispatcher = f_96541_.m_91290_();
        dispatcher.m_114468_(false);
        MultiBufferSource.BufferSource buffers = graphics.m_280091_();
        dispatcher.m_114384_(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, pose, buffers, 0xF000F0);
        buffers.m_109911_();
        dispatcher.m_114468_(true);
        pose.m_85849_();
        Lighting.m_84931_();
    }
}
