/*
 * Stores one codec-encoded value in an item stack's NBT under the id's string form, for example
 * elterel:container. has checks for the key, get parses the stored tag, getOrDefault replaces a
 * null result with a fallback, and set encodes the value and puts it under that key, replacing any
 * earlier entry.
 */
package dev.elterel.legacy;

import com.mojang.serialization.Codec;

import java.util.Objects;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record LegacyComponent<T>(ResourceLocation id, Codec<T> codec) {
    public LegacyComponent {
        Objects.requireNonNull(id);
        Objects.requireNonNull(codec);
    }

    public boolean has(ItemStack stack) {
        // The key is looked up only after m_41782_ holds, so m_41783_ is not read on a stack
        // without it.
        return stack.m_41782_() && stack.m_41783_().m_128441_(id.toString());
    }

    public T get(ItemStack stack) {
        // An absent key yields null; a present value the codec cannot parse throws instead.
        if (!has(stack)) {
            return null;
        }
        return codec.parse(NbtOps.f_128958_, stack.m_41783_().m_128423_(id.toString())).result()
            .orElseThrow(() -> new IllegalArgumentException("Invalid item data: " + id));
    }

    public T getOrDefault(ItemStack stack, T fallback) {
        T value = get(stack);
        return value == null ? fallback : value;
    }

    public void set(ItemStack stack, T value) {
        if (stack.m_41619_()) {
            throw new IllegalArgumentException("Cannot store data on an empty stack");
        }
        // Null values are refused, and a value the codec cannot encode throws rather than writing
        // anything.
        Tag encoded = codec.encodeStart(NbtOps.f_128958_, Objects.requireNonNull(value)).result()
            .orElseThrow(() -> new IllegalArgumentException("Invalid item data: " + id));
        stack.m_41784_().m_128365_(id.toString(), encoded);
    }
}
