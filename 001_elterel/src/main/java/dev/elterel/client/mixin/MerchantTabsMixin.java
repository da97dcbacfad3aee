/*
 * Adds two tab buttons above the merchant screen. One is an inert trade button, and the other
 * sends an OpenUpgrade packet carrying the menu's f_38840_. init creates both hidden, and render
 * sets their visibility at the start of every frame, so they only appear while the condition in
 * eligibleTabs holds.
 */
package dev.elterel.client.mixin;

import dev.elterel.OpenUpgrade;
import dev.elterel.ShepherdBackpacks;
import dev.elterel.client.BagButton;
import dev.elterel.platform.ClientHooks;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantScreen.class)
public abstract class MerchantTabsMixin extends AbstractContainerScreen<MerchantMenu> {
    @Unique private BagButton elterel$trade;
    @Unique private BagButton elterel$upgrade;

    protected MerchantTabsMixin(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void tabs(CallbackInfo ci) {
        elterel$trade = m_142416_(new BagButton(f_97735_, f_97736_ - 23, 92, 20,
                Component.m_237115_("elterel.trade"), () -> {}));
        // The trade button's action is an empty lambda, and its f_93623_ is also set to false.
        elterel$trade.f_93623_ = false;
        // Placed 96 pixels right of the trade button's start, which is 4 pixels past its 92-pixel
        // width, and 23 pixels above f_97736_.
        elterel$upgrade = m_142416_(new BagButton(f_97735_ + 96, f_97736_ - 23, 180, 20,
                Component.m_237115_("elterel.upgrade_tab"),
                () -> ClientHooks.ClientPlayNetworking.send(new OpenUpgrade(f_97732_.f_38840_))));
        // Both buttons start with f_93624_ false until eligibleTabs sets it on the first render.
        elterel$upgrade.f_93624_ = elterel$trade.f_93624_ = false;
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void eligibleTabs(GuiGraphics g, int mx, int my, float delta, CallbackInfo ci) {
        // Guards against render running before init has created the buttons.
        if (elterel$trade == null) return;
        // All three conditions must hold: m_40071_() is at least 4, ShepherdBackpacks.hasSale
        // accepts m_40075_(), and canSend(OpenUpgrade.TYPE) is true. For example, a value of 3
        // hides both buttons whatever the other two return.
        elterel$trade.f_93624_ = elterel$upgrade.f_93624_ =
                f_97732_.m_40071_() >= 4 && ShepherdBackpacks.hasSale(f_97732_.m_40075_())
                        && ClientHooks.ClientPlayNetworking.canSend(OpenUpgrade.TYPE);
    }
}
