/*
 * Exposes the private target UUID field of item entities for reading.
 */
package dev.elterel.mixin;

import java.util.UUID;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemEntity.class)
public interface ItemTargetAccess {
    @Accessor("target") UUID elterel$target();
}
