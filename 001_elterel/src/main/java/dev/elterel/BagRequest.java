/*
 * Empty network payload under the id open_equipped; its codec always yields one shared instance,
 * so only the type is sent.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyPayload;

import net.minecraft.network.FriendlyByteBuf;

public record BagRequest() implements LegacyPayload {
	public static final Type<BagRequest> TYPE = new Type<>(ElteRel.id("open_equipped"));
	public static final LegacyCodec<FriendlyByteBuf, BagRequest> CODEC = LegacyCodec.unit(new BagRequest());

	@Override
	public Type<BagRequest> type() {
		return TYPE;
	}
}
