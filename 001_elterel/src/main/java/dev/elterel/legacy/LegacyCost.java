/*
 * Trade cost built around one stack that must not be empty, passed through m_41777_ on
 * construction and in the accessor. primary and secondary build costs from two stacks of a
 * MerchantOffer, secondary giving an empty Optional when its stack is empty. test decides whether
 * an offered stack satisfies the cost.
 */
package dev.elterel.legacy;

import java.util.Optional;

import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public record LegacyCost(ItemStack itemStack) {
    public LegacyCost(Item item, int count) {
        this(new ItemStack(item, count));
    }

    public LegacyCost {
        if (itemStack.m_41619_()) {
            throw new IllegalArgumentException("Empty trade cost");
        }
        itemStack = itemStack.m_41777_();
    }

    @Override
    public ItemStack itemStack() {
        return itemStack.m_41777_();
    }

    public int count() {
        return itemStack.m_41613_();
    }

    public boolean test(ItemStack stack) {
        // The stack must be non-empty and of the cost's item; a cost without a tag accepts any
        // tag, while a tagged cost needs the stack to have one and NbtUtils.m_129235_ to accept
        // the pair with true as its flag.
        return !stack.m_41619_()
            && stack.m_150930_(itemStack.m_41720_())
            && (!itemStack.m_41782_()
            || stack.m_41782_()
            && NbtUtils.m_129235_(itemStack.m_41783_(), stack.m_41783_(), true));
    }

    public static LegacyCost primary(MerchantOffer offer) {
        return new LegacyCost(offer.m_45352_());
    }

    public static Optional<LegacyCost> secondary(MerchantOffer offer) {
        // An empty secondary stack would fail the constructor check, so it is mapped to
        // Optional.empty first.
        return offer.m_45364_().m_41619_()
            ? Optional.empty()
            : Optional.of(new LegacyCost(offer.m_45364_()));
    }
}
