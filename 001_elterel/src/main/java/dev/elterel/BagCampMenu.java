/*
 * Holds the camping screen's state in three synced data slots: progress, resting count and
 * required count. On the server it records the worn bag ID, the position and the health when the
 * menu opens, and m_6875_ checks them on every call. The client-side constructor has no owner, so
 * that menu is always valid.
 */
package dev.elterel;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks bedroll camping progress as synced menu data; the menu stays valid only
 * while the owner keeps still, unhurt and wearing the same unlocked backpack.
 */
public final class BagCampMenu extends AbstractContainerMenu {
    private final ServerPlayer owner;
    private final UUID identity;
    private final Vec3 origin;
    private final float health;
    private final ContainerData data = new SimpleContainerData(3);

    public BagCampMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public BagCampMenu(int id, Inventory inventory, ServerPlayer owner) {
        super(ElteRel.CAMP_MENU, id);
        this.owner = owner;
        this.identity = owner == null ? null : ElteRel.ID.get(BagEquipment.get(owner));
        this.origin = owner == null ? Vec3.f_82478_ : owner.m_20182_();
        this.health = owner == null ? 0F : owner.m_21223_();
        m_38884_(data);
    }

    public int progress() { return data.m_6413_(0); }
    public int resting() { return data.m_6413_(1); }
    public int required() { return data.m_6413_(2); }

    public void update(int resting, int required) {
        // Progress rises by one per call and stops at 100; BagCamping calls this once per server
        // tick, so a full bar takes 100 ticks.
        data.m_8050_(0, Math.min(100, progress() + 1));
        data.m_8050_(1, resting);
        data.m_8050_(2, required);
        m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        if (owner == null) return true;
        var stack = BagEquipment.get(owner);
        // A squared distance below 0.36 means the player moved less than 0.6 blocks; any health
        // lost since opening also ends the menu.
        return player == owner && owner.m_6084_() && !owner.m_5833_()
            && identity.equals(ElteRel.ID.get(stack))
            && owner.m_20182_().m_82557_(origin) < 0.36D
            && owner.m_21223_() >= health && BagAccess.allowed(owner, stack)
            && BagFeatureTag.load(stack).features().bedroll();
    }

    /**
     * The menu has no slots, so a shift-click never moves anything.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
