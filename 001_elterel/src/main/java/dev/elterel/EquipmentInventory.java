/*
 * One-slot container view over the player's backpack equipment slot. Reads and writes go through
 * BagEquipment, so it holds no items of its own. Other indices read as empty and writes to them
 * are ignored.
 */
package dev.elterel;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EquipmentInventory extends SimpleContainer {
	private final Player player;

	public EquipmentInventory(Player player) {
		super(1);
		this.player = player;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return slot == 0 ? BagEquipment.get(player) : ItemStack.f_41583_;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		if (slot == 0) BagEquipment.set(player, stack);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		if (slot != 0 || amount <= 0) return ItemStack.f_41583_;
		var stack = m_8020_(slot);
		// Splits from the live stack, then sets it again so the reduced count is saved.
		var result = stack.m_41620_(amount);
		BagEquipment.set(player, stack);
		return result;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		var stack = m_8020_(slot);
		if (slot == 0) BagEquipment.set(player, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6211_() {
		BagEquipment.set(player, ItemStack.f_41583_);
	}

	@Override
	public boolean m_7983_() {
		return m_8020_(0).m_41619_();
	}

	@Override
	public int m_6893_() {
		return 1;
	}

	/**
	 * Writes the current stack back through BagEquipment.
	 */
	@Override
	public void m_6596_() {
		BagEquipment.set(player, m_8020_(0));
	}

	@Override
	public boolean m_7013_(int slot, ItemStack stack) {
		// Only a single backpack item may be placed.
		return slot == 0 && stack.m_41720_() instanceof BackpackItem && stack.m_41613_() == 1;
	}
}
