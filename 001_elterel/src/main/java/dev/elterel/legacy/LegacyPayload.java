/*
 * Payload contract: each payload reports a Type, a record holding a non-null ResourceLocation id
 * and typed by the payload class.
 */
package dev.elterel.legacy;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public interface LegacyPayload {
    Type<? extends LegacyPayload> type();

    record Type<T extends LegacyPayload>(ResourceLocation id) {
        public Type {
            Objects.requireNonNull(id);
        }
    }
}
