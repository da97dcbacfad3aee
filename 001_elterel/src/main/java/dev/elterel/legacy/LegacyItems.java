/*
 * Codecs for compounds and item stacks. COMPOUND converts any Dynamic through NbtOps and keeps
 * only compound results; OPTIONAL_CODEC builds stacks from compounds and writes empty stacks as a
 * bare compound; the two stream codecs read and write stacks on a FriendlyByteBuf, the strict one
 * refusing empty stacks in both directions. CONTAINER binds LegacyContents to item NBT.
 */
package dev.elterel.legacy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class LegacyItems {
    private LegacyItems() {
    }

    public static final Codec<CompoundTag> COMPOUND = Codec.PASSTHROUGH.xmap(value -> {
        Tag tag = value.convert(NbtOps.f_128958_).getValue();
        // Any other tag type throws IllegalArgumentException straight out of the mapping rather
        // than returning a DataResult error.
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IllegalArgumentException("Expected compound");
    }, value -> new Dynamic(NbtOps.f_128958_, value));

    public static final Codec<ItemStack> OPTIONAL_CODEC =
        COMPOUND.xmap(ItemStack::m_41712_, stack -> stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag()));

    public static final LegacyCodec<FriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
        LegacyCodec.of(FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_);

    public static final LegacyCodec<FriendlyByteBuf, ItemStack> STREAM_CODEC =
        OPTIONAL_STREAM_CODEC.map(stack -> {
            if (stack.m_41619_()) {
                throw new IllegalArgumentException("Expected item");
            }
            return stack;
        }, stack -> {
            if (stack.m_41619_()) {
                throw new IllegalArgumentException("Expected item");
            }
            return stack;
        });

    /**
     * Backpack contents stored on the item under elterel:container.
     */
    public static final LegacyComponent<LegacyContents> CONTAINER =
        new LegacyComponent<>(new ResourceLocation("elterel", "container"), LegacyContents.CODEC);
}
