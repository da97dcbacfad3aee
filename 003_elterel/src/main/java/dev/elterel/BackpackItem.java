/*
 * Defines the item for one backpack colour, checked against ElteRel.COLORS when the item is built.
 * The tooltip shows the bag's rows and slots from BagCapacity, then a usage hint. A server-side
 * use opens the bag held in that hand when the player is sneaking or already wears a bag.
 * Otherwise it moves a single bag from the hand into the worn bag slot.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item for one backpack colour. The colour string is fixed at construction and must be one of
 * ElteRel.COLORS.
 */
public final class BackpackItem extends Item {
    private final String color;

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> extensions) {
        // Each backpack colour shares the same client extension from LegacyModels for its
        // rendering.
        extensions.accept(LegacyModels.extension());
    }

    public BackpackItem(Properties properties, String color) {
        super(properties);
        // Rejecting unknown colours here means every other lookup by color() can assume it names
        // an entry of ElteRel.COLORS.
        if (!ElteRel.COLORS.contains(color)) throw new IllegalArgumentException("Invalid color");
        this.color = color;
    }

    public String color() { return color; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("elterel.rows", BagCapacity.of(stack).rows(),
                BagCapacity.of(stack).slots()).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("elterel.use_hint").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean canFitInsideContainerItems() {
        // Returning false keeps a backpack from being placed inside other container items.
        return false;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The check only passes on the server, so the client does nothing here but still reports
        // SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.isShiftKeyDown() || !BagEquipment.get(serverPlayer).isEmpty()) BagEquipment.openHeld(serverPlayer, hand);
            else {
                ItemStack stack = serverPlayer.getItemInHand(hand);
                // Only a one-item copy is worn, so wearing from a stack of three leaves two in the
                // hand after the shrink below.
                BagEquipment.set(serverPlayer, stack.copyWithCount(1));
                stack.shrink(1);
                // Broadcasting pushes the reduced hand stack to the client right away.
                serverPlayer.inventoryMenu.broadcastChanges();
            }
        }
        return InteractionResult.SUCCESS;
    }
}
