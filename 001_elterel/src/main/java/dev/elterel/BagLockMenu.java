/*
 * A slot-less container menu for entering an unlock value for a bag, which is read from the
 * owner's hand or, when hand is null, from BagEquipment. The short constructor leaves owner, hand
 * and identity null; then m_6875_ returns true and unlock does nothing. Otherwise unlock passes
 * the value to BagAccess.unlock. When that returns no error it reopens the bag; when it returns an
 * error it sends a State packet that carries the error.
 */
package dev.elterel;

import dev.elterel.platform.ForgeNetwork;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class BagLockMenu extends AbstractContainerMenu {
    private final ServerPlayer owner;
    private final InteractionHand hand;
    private final UUID identity;

    public BagLockMenu(int syncId, Inventory inventory) {
        this(syncId, inventory, null, null, null);
    }

    public BagLockMenu(int syncId, Inventory inventory, ServerPlayer owner,
                       InteractionHand hand, UUID identity) {
        super(ElteRel.LOCK_MENU, syncId);
        this.owner = owner;
        this.hand = hand;
        this.identity = identity;
    }

    private ItemStack bag() {
        return hand == null ? BagEquipment.get(owner) : owner.m_21120_(hand);
    }

    @Override
    public boolean m_6875_(Player player) {
        // With an owner, the menu stays valid only while the given player is that owner, m_6084_
        // holds, m_5833_ does not, and the ID read from the current bag equals identity.
        return owner == null || player == owner && owner.m_6084_() && !owner.m_5833_()
                && identity.equals(ElteRel.ID.get(bag()));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Always returns the same constant stack, so the index is never used.
        return ItemStack.f_41583_;
    }

    public void unlock(BagFeaturePackets.Action action) {
        // Ignored unless this is the player's open menu, the action targets this container with
        // the unlock operation, and the value is at most 64 characters.
        if (owner == null || owner.f_36096_ != this || action.container() != f_38840_
                || action.operation() != BagFeaturePackets.UNLOCK || action.value().length() > 64
                || !m_6875_(owner)) return;
        // Runs only after m_6875_ passed, so bag() returns the stack whose ID matched identity.
        var error = BagAccess.unlock(owner, bag(), action.value());
        if (error.isEmpty()) {
            owner.m_6915_();
            if (hand == null) BagEquipment.open(owner);
            else BagEquipment.openHeld(owner, hand);
            return;
        }
        // On an error the menu stays open and the client receives initial features with the error
        // text.
        ForgeNetwork.ServerPlayNetworking.send(owner, new BagFeaturePackets.State(
                f_38840_, BagFeatures.initial(), false, true, false, error));
    }
}
