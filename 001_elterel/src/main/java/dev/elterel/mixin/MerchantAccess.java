/*
 * Exposes the trader behind a merchant menu, so code holding an open trading menu can reach its
 * merchant.
 */
package dev.elterel.mixin;

import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantMenu.class)
public interface MerchantAccess {
    @Accessor("trader") Merchant elterel$merchant();
}
