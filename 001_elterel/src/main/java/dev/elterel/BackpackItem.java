/*
 * Defines the colored backpack item: it adds capacity lines to the tooltip, plugs in client
 * rendering, and on use either equips the held backpack or opens it. Equipping and opening happen
 * only on the server and go through BagEquipment.
 */
package dev.elterel;

import dev.elterel.client.LegacyModels;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class BackpackItem extends Item {
    private final String color;

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(LegacyModels.extension());
    }

    /**
     * Colors outside ElteRel.COLORS are rejected, so BagEquipment.refreshAppearance always finds
     * an index for a backpack built here.
     */
    public BackpackItem(Properties properties, String color) {
        super(properties);
        if (!ElteRel.COLORS.contains(color)) {
            throw new IllegalArgumentException("Invalid color");
        }
        this.color = color;
    }

    public String color() {
        return color;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Shows rows and slot count, so a new 6-row backpack reads 6 and 54.
        tooltip.add(Component.m_237110_("elterel.rows", BagCapacity.of(stack).rows(), BagCapacity.of(stack).slots())
            .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("elterel.use_hint").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Equips only when the player is not sneaking and wears no backpack; otherwise the
            // held backpack is opened.
            if (!serverPlayer.m_6144_() && BagEquipment.get(serverPlayer).m_41619_()) {
                ItemStack stack = serverPlayer.m_21120_(hand);
                // A one-item copy is equipped before the hand stack shrinks, because
                // BagEquipment.set rejects stacks holding more than one item.
                BagEquipment.set(serverPlayer, stack.m_255036_(1));
                stack.m_41774_(1);
                // Pushes the changed hand slot to the client.
                serverPlayer.f_36095_.m_38946_();
            } else BagEquipment.openHeld(serverPlayer, hand);
        }
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
    }
}
