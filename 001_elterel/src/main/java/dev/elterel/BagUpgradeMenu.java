/*
 * Menu where a player pays leather and emeralds to raise a backpack's row capacity, opened either
 * from a villager trade or at an outfitting table. Slot 0 holds the bag, slots 1 to 27 are the
 * main inventory and 28 to 36 the hotbar. Client buttons move the worn bag into the input, return
 * to trading, or upgrade. On close the bag goes back to the equipment slot only if it came from
 * there, and otherwise goes to the player.
 */
package dev.elterel;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;

public final class BagUpgradeMenu extends AbstractContainerMenu {
	public static final int WIDTH = 300;
	public static final int HEIGHT = 206;
	public static final int USE_WORN = 1;
	public static final int TRADE = 2;
	public static final int UPGRADE = 16;

	private final ServerPlayer owner;
	private final Villager seller;
	private final BlockPos table;
	/**
	 * One synced value, 1 when opened at a table and 0 otherwise, so atTable also works on the
	 * client.
	 */
	private final ContainerData source = new SimpleContainerData(1);
	private final SimpleContainer input = new SimpleContainer(1);
	/**
	 * Set when USE_WORN pulls the equipped bag; on close only a bag with this same id is put back
	 * into the equipment slot.
	 */
	private UUID wornIdentity;

	/**
	 * With no owner, stillValid returns true and every button click is refused.
	 */
	public BagUpgradeMenu(int id, Inventory inventory) {
		this(id, inventory, null, (Villager) null);
	}

	public BagUpgradeMenu(int id, Inventory inventory, ServerPlayer owner, Villager seller) {
		this(id, inventory, owner, seller, null);
	}

	public BagUpgradeMenu(int id, Inventory inventory, ServerPlayer owner, BlockPos table) {
		this(id, inventory, owner, null, table.m_7949_());
	}

	private BagUpgradeMenu(int id, Inventory inventory, ServerPlayer owner, Villager seller, BlockPos table) {
		super(ElteRel.UPGRADE_MENU, id);
		this.owner = owner;
		this.seller = seller;
		this.table = table;
		source.m_8050_(0, table == null ? 0 : 1);
		m_38884_(source);
		m_38897_(new Slot(input, 0, 36, 62) {
			@Override
			public boolean m_5857_(ItemStack stack) {
				// Accepts one valid bag, and when the owner is known the owner must also be
				// allowed to access it.
				return BagCapacity.valid(stack) && (owner == null || BagAccess.allowed(owner, stack));
			}

			@Override
			public int m_6641_() {
				return 1;
			}
		});
		for (var row = 0; row < 3; row++) for (var column = 0; column < 9; column++) m_38897_(new Slot(inventory, 9 + row * 9 + column, 69 + column * 18, 120 + row * 18));
		for (var column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 69 + column * 18, 178));
	}

	public ItemStack bag() {
		return input.m_8020_(0);
	}

	public boolean atTable() {
		return source.m_6413_(0) == 1;
	}

	/**
	 * Counts only inventory slots 0 to 35.
	 */
	private static int count(Inventory inventory, Item item) {
		var total = 0;
		for (var slot = 0; slot < 36; slot++) {
			var stack = inventory.m_8020_(slot);
			if (stack.m_150930_(item)) total += stack.m_41613_();
		}
		return total;
	}

	public boolean canUpgrade(Player player) {
		if (!BagCapacity.valid(bag()) || !BagCapacity.of(bag()).expandable()) return false;
		var cost = BagCapacity.of(bag()).cost();
		return count(player.m_150109_(), Items.f_42454_) >= cost.leather() && count(player.m_150109_(), Items.f_42616_) >= cost.emeralds();
	}

	@Override
	public boolean m_6875_(Player player) {
		// The owner must be alive and not spectating. At a table, the table block must still be
		// there with its centre within squared distance 64 (8 blocks); otherwise the owner must be
		// trading with an eligible seller within 8 blocks.
		return owner == null || player == owner && player.m_6084_() && !player.m_5833_() && (table != null ? owner.m_9236_().m_8055_(table).m_60713_(ElteRel.OUTFITTING_TABLE) && owner.m_20275_(table.m_123341_() + .5D, table.m_123342_() + .5D, table.m_123343_() + .5D) <= 64D
				: seller != null && seller.m_7962_() == player && player.m_20280_(seller) <= 64D && ShepherdBackpacks.eligible(seller));
	}

	/**
	 * Takes from slots in order and relies on canUpgrade having passed first; a shortfall throws
	 * only after part of the payment is already gone.
	 */
	private static void pay(Inventory inventory, Item item, int amount) {
		for (var slot = 0; slot < 36 && amount > 0; slot++) {
			var stack = inventory.m_8020_(slot);
			if (!stack.m_150930_(item)) continue;
			var n = Math.min(amount, stack.m_41613_());
			stack.m_41774_(n);
			amount -= n;
		}
		if (amount != 0) throw new IllegalStateException("Payment preflight failed");
		inventory.m_6596_();
	}

	@Override
	public boolean m_6366_(Player player, int button) {
		// Every action is refused while the cursor holds an item.
		if (owner == null || player != owner || !m_6875_(player) || !m_142621_().m_41619_()) return false;
		if (button == USE_WORN) {
			var worn = BagEquipment.get(player);
			// Only works with an empty input slot and a valid, accessible worn bag.
			if (!bag().m_41619_() || !BagCapacity.valid(worn) || !BagAccess.allowed(owner, worn)) return false;
			wornIdentity = ElteRel.ID.get(worn);
			BagEquipment.set(player, ItemStack.f_41583_);
			input.m_6836_(0, worn);
			m_38946_();
			return true;
		}
		if (button == TRADE) {
			if (seller == null) return false;
			ShepherdBackpacks.returnToTrade(owner, seller);
			return true;
		}
		// Upgrade buttons carry the bag's current row count as an offset from UPGRADE
		if (!BagAccess.allowed(owner, bag()) || button < UPGRADE || button > UPGRADE + BagCapacity.MAX_ROWS || !canUpgrade(player)) return false;
		var capacity = BagCapacity.of(bag());
		// The button must equal UPGRADE plus the current rows. A 3-row bag needs 19, so a repeated
		// click after the bag has expanded is refused.
		if (button - UPGRADE != capacity.rows()) return false;
		var cost = capacity.cost();
		pay(player.m_150109_(), Items.f_42454_, cost.leather());
		pay(player.m_150109_(), Items.f_42616_, cost.emeralds());
		ElteRel.CAPACITY.set(bag(), capacity.expanded());
		input.m_6596_();
		m_38946_();
		BackpackAchievements.upgraded(owner, capacity.expanded());
		owner.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), ElteRel.EXPAND_SOUND, SoundSource.PLAYERS, 1F, 1F);
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		// Shift-click moves the input into the inventory slots, filling from the end, and moves
		// only a valid bag from the inventory into slot 0. It returns a copy of the original
		// stack, or empty when nothing moved.
		if (index < 0 || index >= f_38839_.size() || !m_6875_(player)) return ItemStack.f_41583_;
		var slot = f_38839_.get(index);
		if (!slot.m_6657_()) return ItemStack.f_41583_;
		var stack = slot.m_7993_();
		var before = stack.m_41777_();
		if (index == 0) {
			if (!m_38903_(stack, 1, f_38839_.size(), true)) return ItemStack.f_41583_;
		} else if (!BagCapacity.valid(stack) || !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
		if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
		else slot.m_6654_();
		slot.m_142406_(player, stack);
		return before;
	}

	@Override
	public void m_6877_(Player player) {
		super.m_6877_(player);
		if (owner == null) return;
		var remaining = input.m_8016_(0);
		if (!remaining.m_41619_()) {
			// Only a bag taken from the equipment slot goes back there; anything else is returned to the player
			if ((owner.m_6084_() || owner.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) && wornIdentity != null && wornIdentity.equals(ElteRel.ID.get(remaining)) && BagEquipment.get(owner).m_41619_()) BagEquipment.set(owner, remaining);
			else {
				input.m_6836_(0, remaining);
				m_150411_(player, input);
			}
		}
		// Frees the villager by clearing its trading player.
		if (seller != null && seller.m_7962_() == player) seller.m_7189_(null);
	}
}
