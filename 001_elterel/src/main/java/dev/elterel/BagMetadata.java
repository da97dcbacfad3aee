package dev.elterel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class BagMetadata {
	private BagMetadata() {
	}

	/** Returns a copy of the bag's tag, or an empty tag if it has none. */
	public static CompoundTag read(ItemStack bag) {
		return bag.m_41782_() ? bag.m_41783_().m_6426_() : new CompoundTag();
	}

	public static void write(ItemStack bag, CompoundTag metadata) {
		bag.m_41751_(metadata);
	}
}
