/*
 * Lets the backpack key open the bag from the survival or creative inventory screen, by checking
 * each key press at the start of every container screen's keyPressed.
 */
package dev.elterel.client.mixin;

import dev.elterel.client.BackpackClient;
import dev.elterel.client.LegacyInput;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class EquipmentKeyMixin {
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void openBag(int key, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> ci) {
        var event = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        // Only these two screen types react, and other container screens keep their normal key
        // handling. The key and scan code are matched against BackpackClient.OPEN.
        if (((Object) this instanceof InventoryScreen
                || (Object) this instanceof CreativeModeInventoryScreen)
                && BackpackClient.OPEN.m_90832_(event.key(), event.scanCode())) {
            BackpackClient.open();
            // Setting the return value also skips the rest of keyPressed, so the screen does not
            // handle the same key a second time.
            ci.setReturnValue(true);
        }
    }
}
