/*
 * Adds a call to LegacyGui.finish, with the frame's GuiGraphics, at the end of render in Screen,
 * AbstractContainerScreen and InventoryScreen, after each method's own drawing.
 */
package dev.elterel.client.mixin;

import dev.elterel.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({Screen.class, AbstractContainerScreen.class, InventoryScreen.class})
public abstract class LegacyGuiMixin {
	// TAIL injects before the final return of render, so this runs after everything that method
	// body drew.
	@Inject(method = "render", at = @At("TAIL"))
	private void finishTooltips(GuiGraphics gui, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
		LegacyGui.finish(gui);
	}
}
