/*
 * After ServerPlayer.restoreFrom returns, copies the bag and appearance from the previous player
 * object into this one, for either value of alive.
 */
package dev.elterel.mixin;

import dev.elterel.legacy.LegacyEquipmentHolder;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class LegacyEquipmentCloneMixin {
    @Inject(method = "restoreFrom", at = @At("RETURN"))
    private void restoreEquipment(ServerPlayer previous, boolean alive, CallbackInfo callback) {
        LegacyEquipmentHolder old = (LegacyEquipmentHolder) previous;
        LegacyEquipmentHolder next = (LegacyEquipmentHolder) this;

        // m_41777_ is applied to the old bag; the appearance int passes as is through the
        // range-checked setter.
        next.elterel$bag(old.elterel$bag().m_41777_());
        next.elterel$appearance(old.elterel$appearance());
    }
}
