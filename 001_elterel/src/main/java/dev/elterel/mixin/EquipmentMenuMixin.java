/*
 * Gives the player's InventoryMenu a one-item backpack slot and shift-click handling for it. The
 * constructor hook appends a slot over EquipmentInventory; the quickMoveStack hook finds that slot
 * by its container, moves a backpack into it from slots 9 to 45 or moves the equipped one back
 * into that range, and otherwise lets the original method run.
 */
package dev.elterel.mixin;

import dev.elterel.BackpackItem;
import dev.elterel.EquipmentInventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InventoryMenu.class)
public abstract class EquipmentMenuMixin extends AbstractContainerMenu {
    protected EquipmentMenuMixin(MenuType<?> type, int id) {
        super(type, id);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void addEquipment(Inventory inventory, boolean active, Player owner, CallbackInfo callback) {
        // Appended after the slots built by the original constructor at x 77, y 44; its index is
        // not stored, so quickMoveStack scans for it.
        this.m_38897_(new Slot(new EquipmentInventory(owner), 0, 77, 44) {
            // Only BackpackItem stacks may be placed, and at most one item at a time.
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof BackpackItem;
            }

            public int m_6641_() {
                return 1;
            }
        });
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void shiftEquipment(Player player, int index, CallbackInfoReturnable<ItemStack> callback) {
        // Out-of-range indices return f_41583_ and cancel the original method.
        if (index < 0 || index >= this.f_38839_.size()) {
            callback.setReturnValue(ItemStack.f_41583_);
            return;
        }
        int equipment = -1;
        // The scan starts at index 46 and stops at the first slot whose container is an
        // EquipmentInventory; with none found, the original method runs.
        for (int i = 46; i < this.f_38839_.size(); i++) {
            if (this.f_38839_.get(i).f_40218_ instanceof EquipmentInventory) {
                equipment = i;
                break;
            }
        }
        if (equipment < 0) return;
        Slot source = this.f_38839_.get(index);
        boolean unequip = index == equipment;
        // Anything other than equipping a backpack from the player's inventory slots (9 to 45)
        // falls through to vanilla handling
        if (!unequip
            && (!(source.m_7993_().m_41720_() instanceof BackpackItem)
            || this.f_38839_.get(equipment).m_6657_()
            || index < 9
            || index > 45)) {
            return;
        }
        // Moves only when the source has an item and m_8010_ allows the player to take it;
        // otherwise f_41583_ is returned and the original is cancelled.
        if (source.m_6657_() && source.m_8010_(player)) {
            ItemStack stack = source.m_7993_();
            ItemStack result = stack.m_41777_();
            // Unequipping passes 9 and 45 as the target bounds; equipping passes just the
            // equipment index and the one after it.
            boolean moved = this.m_38903_(
                stack,
                unequip ? 9 : equipment,
                unequip ? 45 : equipment + 1,
                false
            );
            // A failed move returns f_41583_ without the source slot updates below.
            if (!moved) {
                callback.setReturnValue(ItemStack.f_41583_);
                return;
            }
            // The source gets f_41583_ through m_269060_ when fully moved, or m_6654_ otherwise;
            // then m_142406_ runs and the copy taken before the move is returned.
            if (stack.m_41619_()) {
                source.m_269060_(ItemStack.f_41583_);
            } else {
                source.m_6654_();
            }
            source.m_142406_(player, stack);
            callback.setReturnValue(result);
        } else {
            callback.setReturnValue(ItemStack.f_41583_);
        }
    }
}
