/*
 * Adds the bag and appearance fields behind LegacyEquipmentHolder to Player and keeps the bag in
 * the player's extra save data under elterel:equipped. Appearance is not saved; on load it is
 * rebuilt from the bag's BackpackItem color as its index in ElteRel.COLORS, or -1 when the bag is
 * no BackpackItem.
 */
package dev.elterel.mixin;

import dev.elterel.BackpackItem;
import dev.elterel.ElteRel;
import dev.elterel.legacy.LegacyEquipmentHolder;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class LegacyEquipmentMixin implements LegacyEquipmentHolder {
    @Unique
    private ItemStack equipped = ItemStack.f_41583_;

    @Unique
    private int appearance = -1;

    @Override
    public ItemStack elterel$bag() {
        return equipped;
    }

    @Override
    public void elterel$bag(ItemStack bag) {
        equipped = Objects.requireNonNull(bag);
    }

    @Override
    public int elterel$appearance() {
        return appearance;
    }

    @Override
    public void elterel$appearance(int appearance) {
        // Anything outside -1..7 throws and leaves the stored value unchanged.
        if (appearance < -1 || appearance > 7) {
            throw new IllegalArgumentException("Invalid backpack appearance");
        }
        this.appearance = appearance;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveEquipment(CompoundTag data, CallbackInfo callback) {
        // The bag is always written, even when it is f_41583_, so each load finds the key.
        data.m_128365_("elterel:equipped", equipped.m_41739_(new CompoundTag()));
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadEquipment(CompoundTag data, CallbackInfo callback) {
        equipped = ItemStack.m_41712_(data.m_128469_("elterel:equipped"));
        // indexOf returns -1 for a color missing from ElteRel.COLORS, the same value used for no
        // BackpackItem.
        appearance = equipped.m_41720_() instanceof BackpackItem item
            ? ElteRel.COLORS.indexOf(item.color())
            : -1;
    }
}
