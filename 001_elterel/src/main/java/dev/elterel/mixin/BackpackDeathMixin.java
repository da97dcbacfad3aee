/*
 * Runs at the end of Player.dropEquipment: unless the skip conditions hold, the bag from
 * BagEquipment is cleared from the player and then dropped through GameItems.drop.
 */
package dev.elterel.mixin;

import dev.elterel.BagEquipment;
import dev.elterel.GameItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class BackpackDeathMixin {
    @Inject(method = "dropEquipment", at = @At("TAIL"))
    private void dropBackpack(CallbackInfo callback) {
        Player player = (Player) (Object) this;
        // Skipped when GameRules.f_46133_ is set or m_5833_ holds for the player; the bag then
        // stays equipped.
        if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_) || player.m_5833_()) return;
        ItemStack bag = BagEquipment.get(player);
        if (bag.m_41619_()) return;
        // The slot is reset to f_41583_ before the drop, so it no longer holds the stack being
        // dropped.
        BagEquipment.set(player, ItemStack.f_41583_);
        GameItems.drop(player, bag, false);
    }
}
