/*
 * Hooks the return of getOffers on villager-type merchants and passes the list being returned to
 * ShepherdBackpacks.ensureSale, so changes to it reach the caller.
 */
package dev.elterel.mixin;

import dev.elterel.ShepherdBackpacks;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractVillager.class)
public abstract class ShepherdOfferMixin {
    @Inject(method = "getOffers", at = @At("RETURN"))
    private void backpackSale(CallbackInfoReturnable<MerchantOffers> info) {
        // Wandering traders and other non-Villager merchants are skipped; since this runs on every
        // getOffers call, ensureSale sees the same list repeatedly.
        if ((Object) this instanceof Villager villager) ShepherdBackpacks.ensureSale(villager, info.getReturnValue());
    }
}
