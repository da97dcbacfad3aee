/*
 * Intercepts creative-mode item placement when the target slot is backed by an EquipmentInventory.
 * In that case it cancels the default handling and sends a CreativeEquipment packet through
 * ClientHooks instead. Any other slot, a bad index or a missing player goes through the normal
 * path.
 */
package dev.elterel.client.mixin;

import dev.elterel.BackpackItem;
import dev.elterel.CreativeEquipment;
import dev.elterel.EquipmentInventory;
import dev.elterel.platform.ClientHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPlayerGameMode.class)
public abstract class CreativeEquipmentPacketsMixin {
    @Inject(method = "handleCreativeModeItemAdd", at = @At("HEAD"), cancellable = true)
    private void equipment(ItemStack stack, int index, CallbackInfo ci) {
        var player = Minecraft.m_91087_().f_91074_;
        // The bounds check guards the get call, so an index of -1 or one equal to the slot list
        // size returns early without cancelling.
        if (player == null || index < 0 || index >= player.f_36095_.f_38839_.size()
                || !(player.f_36095_.f_38839_.get(index).f_40218_ instanceof EquipmentInventory))
            return;
        // The cancel comes before the item check, so a stack that is neither empty nor a
        // BackpackItem is dropped and nothing is sent.
        ci.cancel();
        if (stack.m_41619_() || stack.m_41720_() instanceof BackpackItem)
            ClientHooks.ClientPlayNetworking.send(new CreativeEquipment(stack));
    }
}
