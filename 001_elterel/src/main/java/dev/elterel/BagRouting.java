package dev.elterel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public final class BagRouting {
	private BagRouting() {
	}

	/**
	 * Checks a filter against the item's registry id and, for tag entries, against the item tags
	 * of the stack.
	 */
	public static boolean permits(BagFilter filter, ItemStack stack) {
		var id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
		return filter.permits(id, tag -> stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(tag))));
	}

	public static boolean permits(BagFeatures features, BagGroups groups, int slot, ItemStack stack) {
		// The slot is checked against the filter of the group that owns it.
		return BagMenu.accepts(stack) && permits(features.effective(groups.owner(slot)), stack);
	}

	/**
	 * Lists bag slots the stack may go into, group by group; order matters because insert fills
	 * them in this order.
	 */
	public static List<Integer> targets(BagFeatures features, BagGroups groups, int slots, ItemStack stack) {
		var targets = new ArrayList<Integer>();
		// Groups with their own filter mode come first, the rest after
		for (var explicit : new boolean[]{true, false}) for (var group : groups.groups()) {
			var local = features.local(group.id());
			// A group whose local mode is not INHERIT counts as explicit and is placed in the first
			// pass.
			if (local.mode() != BagFilter.INHERIT == explicit && permits(features.effective(group.id()), stack)) targets.addAll(groups.slots(group.id(), slots));
		}
		return targets;
	}
}
