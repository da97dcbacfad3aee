/*
 * A serverbound payload holding one container id, written as a VarInt, that asks the server to
 * open the upgrade menu; the receiver drops it unless the id matches the player's open merchant
 * menu.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyByteCodecs;
import dev.elterel.legacy.LegacyCodec;
import dev.elterel.legacy.LegacyPayload;

import net.minecraft.network.FriendlyByteBuf;

public record OpenUpgrade(int containerId) implements LegacyPayload {
    public static final LegacyPayload.Type<OpenUpgrade> TYPE = new LegacyPayload.Type<>(ElteRel.id("open_upgrade"));
    public static final LegacyCodec<FriendlyByteBuf, OpenUpgrade> CODEC = LegacyCodec.composite(
            LegacyByteCodecs.VAR_INT,
            OpenUpgrade::containerId,
            OpenUpgrade::new);

    @Override
    public Type<OpenUpgrade> type() {
        return TYPE;
    }
}
