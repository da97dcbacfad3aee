/*
 * Mixin into the creative inventory screen. When a tab is selected, it moves slots backed by
 * EquipmentInventory to (35, 38), and after the background is drawn it paints a frame at that
 * spot. The two steps share only those coordinates: renderBg finds the slot by position, not by
 * its container.
 */
package dev.elterel.client.mixin;

import dev.elterel.EquipmentInventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeEquipmentMixin extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    protected CreativeEquipmentMixin(CreativeModeInventoryScreen.ItemPickerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @ModifyArgs(method = "selectTab", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/CreativeModeInventoryScreen$SlotWrapper;<init>(Lnet/minecraft/world/inventory/Slot;III)V"))
    private void equipmentPosition(Args args) {
        // Only slots whose f_40218_ is an EquipmentInventory are changed; their two trailing int
        // arguments become 35 and 38, the values renderBg looks for.
        if (((Slot)args.get(0)).f_40218_ instanceof EquipmentInventory) {
            args.set(2, 35);
            args.set(3, 38);
        }
    }

    @Inject(method = "renderBg", at = @At("TAIL"))
    private void creativeFrame(GuiGraphics g, float delta, int mx, int my, CallbackInfo ci) {
        // Any slot at exactly (35, 38) gets the frame, and the loop stops after the first match so
        // the frame is drawn once.
        for (Slot slot : f_97732_.f_38839_) if (slot.f_40220_ == 35 && slot.f_40221_ == 38) {
            int x = f_97735_ + 35;
            int y = f_97736_ + 38;
            // The outer fill is one pixel larger on every side than the 16-pixel inner fill. With
            // a left offset of 100, x is 135, so the border spans 134 to 152 around the fill from
            // 135 to 151.
            g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xff37302a);
            g.m_280509_(x, y, x + 16, y + 16, 0xff8b8174);
            g.m_280262_();
            break;
        }
    }
}
