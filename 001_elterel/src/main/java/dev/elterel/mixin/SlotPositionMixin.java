/*
 * Makes a Slot's two final position fields writable after construction; elterel$position stores x
 * into f_40220_ and y into f_40221_, replacing the values the constructor set.
 */
package dev.elterel.mixin;

import dev.elterel.SlotPosition;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Slot.class)
public abstract class SlotPositionMixin implements SlotPosition {
    @Shadow @Final @Mutable public int f_40220_;
    @Shadow @Final @Mutable public int f_40221_;

    @Override
    public void elterel$position(int x, int y) {
        f_40220_ = x;
        f_40221_ = y;
    }
}
