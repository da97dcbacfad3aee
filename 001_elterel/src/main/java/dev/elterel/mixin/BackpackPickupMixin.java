/*
 * Runs before an item entity's touch pickup; a server player is first handed to BagPickup.touch,
 * and a true result cancels the vanilla pickup.
 */
package dev.elterel.mixin;

import dev.elterel.BagPickup;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class BackpackPickupMixin {
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void elterel$collect(Player player, CallbackInfo info) {
        // Client-side players fail the instanceof check; the cast through Object is needed because
        // the mixin class is not statically an ItemEntity.
        if (player instanceof ServerPlayer serverPlayer && BagPickup.touch(serverPlayer, (ItemEntity) (Object) this)) {
            info.cancel();
        }
    }
}
