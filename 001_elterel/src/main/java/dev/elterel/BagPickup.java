/*
 * Moves dropped items into the backpack a player wears, either when the player touches one item
 * entity or on a periodic sweep of nearby items. Both paths check the same player state, bag
 * validity and access, and require the bag's feature and group data to be writable. Each copies
 * the bag's stored contents into a temporary container of BagMenu.CAPACITY slots, inserts through
 * BagTools.insert into the slots BagRouting.targets picks, then writes the whole container back
 * onto the bag and sets the bag on the player again.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.mixin.ItemTargetAccess;

import java.util.stream.IntStream;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public final class BagPickup {
	private BagPickup() {
	}

	/**
	 * Returns true only when the item entity is gone after storing. A partial pickup stores what
	 * fits, leaves the rest on the ground and returns false.
	 */
	public static boolean touch(ServerPlayer player, ItemEntity entity) {
		if (!player.m_6084_() || player.m_5833_() || player.m_6144_() || player.f_36096_ != player.f_36095_ || entity.m_32063_()) return false;
		var target = ((ItemTargetAccess) entity).elterel$target();
		// The item must either have no reserved target or target this player's UUID, and any owner
		// it has must be this player.
		if (target != null && !target.equals(player.m_20148_()) || entity.m_19749_() != null && entity.m_19749_() != player) return false;
		var bag = BagEquipment.get(player);
		if (!BagCapacity.valid(bag) || !BagAccess.allowed(player, bag)) return false;
		var currentFeatures = BagFeatureTag.load(bag);
		var features = currentFeatures.features();
		var stack = entity.m_32055_();
		// With plain pickup off, the item is still taken when the magnet is enabled and the magnet
		// filter permits this stack.
		if (currentFeatures.readOnly() || !BagMenu.accepts(stack) || !features.pickup() && (!features.magnetEnabled() || !BagRouting.permits(features.magnet(), stack))) return false;
		var load = BagGroupTag.load(bag, BagCapacity.of(bag).slots());
		if (load.readOnly()) return false;
		// Insertion works on a mutable copy, and nothing is written back to the bag unless at
		// least one item moved.
		var loaded = NonNullList.m_122780_(BagMenu.CAPACITY, ItemStack.f_41583_);
		LegacyItems.CONTAINER.getOrDefault(bag, LegacyContents.EMPTY).copyInto(loaded);
		var inventory = new SimpleContainer(BagMenu.CAPACITY);
		for (var slot = 0; slot < loaded.size(); slot++) inventory.m_6836_(slot, loaded.get(slot));

		var slots = BagRouting.targets(features, load.groups(), BagCapacity.of(bag).slots(), stack);
		var moved = BagTools.insert(inventory, slots, stack, false);
		if (moved == 0) return false;

		// Rebuilds the stored contents from every container slot in slot order and then re-equips
		// the modified bag.
		LegacyItems.CONTAINER.set(bag, LegacyContents.fromItems(IntStream.range(0, inventory.m_6643_()).mapToObj(inventory::m_8020_).toList()));
		BagEquipment.set(player, bag);
		BackpackAchievements.stored(player, bag);
		player.m_7938_(entity, moved);
		player.m_6278_(Stats.f_12984_.m_12902_(stack.m_41720_()), moved);
		// Only the moved count is removed from the entity's stack. An emptied entity is discarded;
		// otherwise the shrunk stack is set again so the entity keeps the new count.
		stack.m_41774_(moved);
		if (stack.m_41619_()) entity.m_146870_();
		else entity.m_32045_(stack);
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.2F);
		return !entity.m_6084_();
	}

	/**
	 * Runs on every fifth tick (tick count divisible by 5). It scans item entities within 6 blocks
	 * when the magnet is on, or 1.5 otherwise, and writes the bag back once, after the loop.
	 */
	public static void tick(ServerPlayer player) {
		if (player.f_19797_ % 5 != 0 || !player.m_6084_() || player.m_5833_() || player.m_6144_() || player.f_36096_ != player.f_36095_) return;
		var bag = BagEquipment.get(player);
		if (!BagCapacity.valid(bag) || !BagAccess.allowed(player, bag)) return;
		var currentFeatures = BagFeatureTag.load(bag);
		var features = currentFeatures.features();
		if (currentFeatures.readOnly() || !features.pickup() && !features.magnetEnabled()) return;
		var capacitySlots = BagCapacity.of(bag).slots();
		var load = BagGroupTag.load(bag, capacitySlots);
		if (load.readOnly()) return;
		var loaded = NonNullList.m_122780_(BagMenu.CAPACITY, ItemStack.f_41583_);
		LegacyItems.CONTAINER.getOrDefault(bag, LegacyContents.EMPTY).copyInto(loaded);
		var inventory = new SimpleContainer(BagMenu.CAPACITY);
		for (var slot = 0; slot < loaded.size(); slot++) inventory.m_6836_(slot, loaded.get(slot));
		var range = features.magnetEnabled() ? 6D : 1.5D;
		var changed = false;
		var inspected = 0;
		for (var entity : player.m_9236_().m_45976_(ItemEntity.class, player.m_20191_().m_82400_(range))) {
			// The counter rises before the check, so at most 32 entities are examined per sweep
			// and the 33rd ends the loop.
			if (++inspected > 32) break;
			var target = ((ItemTargetAccess) entity).elterel$target();
			var stack = entity.m_32055_();
			// Items aged 0 to 39 ticks are skipped, so freshly thrown
			// drops are not swept straight back in.
			if (!entity.m_6084_() || entity.m_32063_() || entity.m_32059_() >= 0 && entity.m_32059_() < 40 || target != null && !target.equals(player.m_20148_()) || !BagMenu.accepts(stack) || entity.m_19749_() != null && entity.m_19749_() != player) continue;
			var magnetic = features.magnetEnabled() && BagRouting.permits(features.magnet(), stack);
			var distance = player.m_20280_(entity);
			// Distances are squared: 36 is 6² and 2.25 is 1.5². An item 3 blocks away (9) passes
			// only when magnetic, and without the magnet only pickup at 1.5 blocks applies.
			if (distance > (magnetic ? 36D : 2.25D) || !magnetic && !features.pickup()) continue;
			// Casts a ray from the eyes to 0.1 above the item, and any block hit skips the item,
			// so items behind walls stay put.
			if (player.m_9236_().m_45547_(new ClipContext(player.m_146892_(), entity.m_20182_().m_82520_(0, .1, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() != HitResult.Type.MISS) continue;
			var slots = BagRouting.targets(features, load.groups(), capacitySlots, stack);
			// A simulated insert first, so items that would not fit are neither pulled nor stored.
			if (BagTools.insert(inventory, slots, stack, true) == 0) continue;
			if (distance > 2.25D) {
				// Items beyond reach are pulled toward the player instead of being stored right away
				entity.m_20256_(player.m_20182_().m_82520_(0, .6, 0).m_82546_(entity.m_20182_()).m_82541_().m_82490_(0.35D));
			} else {
				var moved = BagTools.insert(inventory, slots, stack, false);
				if (moved == 0) continue;
				player.m_7938_(entity, moved);
				player.m_6278_(Stats.f_12984_.m_12902_(stack.m_41720_()), moved);
				stack.m_41774_(moved);
				if (stack.m_41619_()) entity.m_146870_();
				else entity.m_32045_(stack);
				changed = true;
			}
		}
		// Items that were only pulled do not count as a change, so no write-back and no sound
		// follow from them.
		if (!changed) return;
		LegacyItems.CONTAINER.set(bag, LegacyContents.fromItems(IntStream.range(0, inventory.m_6643_()).mapToObj(inventory::m_8020_).toList()));
		BagEquipment.set(player, bag);
		BackpackAchievements.stored(player, bag);
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.2F);
	}
}
