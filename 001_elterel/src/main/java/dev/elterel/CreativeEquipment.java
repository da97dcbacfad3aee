/*
 * Network payload carrying an optional backpack stack. The constructor copies the stack and
 * rejects anything other than empty or exactly one backpack item, so decoding bad data throws.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.legacy.LegacyPayload;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public record CreativeEquipment(ItemStack stack) implements LegacyPayload {
	public CreativeEquipment {
		stack = stack.m_41777_();
		if (!stack.m_41619_() && (!(stack.m_41720_() instanceof BackpackItem) || stack.m_41613_() != 1)) throw new IllegalArgumentException("Expected one backpack");
	}

	public static final Type<CreativeEquipment> TYPE = new Type<>(ElteRel.id("creative_equipment"));
	public static final LegacyCodec<FriendlyByteBuf, CreativeEquipment> CODEC = LegacyItems.OPTIONAL_STREAM_CODEC.map(CreativeEquipment::new, CreativeEquipment::stack);

	@Override
	public Type<CreativeEquipment> type() {
		return TYPE;
	}
}
