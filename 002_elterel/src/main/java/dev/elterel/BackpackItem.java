/*
 * A coloured backpack item that a server player either wears or opens from the hand. Its tooltip
 * shows the bag's rows and slots from BagCapacity. Using it goes through BagEquipment: the held
 * bag is opened when the player is sneaking or already wears a bag. Otherwise one bag from the
 * held stack is moved into the worn slot.
 */
package dev.elterel;

import java.util.List;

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

public final class BackpackItem extends Item {
    private final String color;

    public BackpackItem(Properties props, String color) {
        super(props);
        // The colour must be one of ElteRel.COLORS, so an unknown colour fails at
        // registration rather than later.
        if (!ElteRel.COLORS.contains(color)) throw new IllegalArgumentException("Invalid color");
        this.color = color;
    }

    public String color() { return color; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The two BagCapacity values fill the translation's arguments in order, rows first and
        // slots second.
        tooltip.add(Component
                .translatable("elterel.rows", BagCapacity.of(stack).rows(), BagCapacity.of(stack).slots())
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("elterel.use_hint").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean canFitInsideContainerItems() {
        // Returning false keeps a backpack from being stored inside other container items.
        return false;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server changes anything; the client falls through and still returns SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            // Sneaking, or a non-empty bag slot, opens the held bag, so a second bag never
            // replaces the one already worn.
            if (serverPlayer.isShiftKeyDown() || !BagEquipment.get(serverPlayer).isEmpty()) {
                BagEquipment.openHeld(serverPlayer, hand);
            } else {
                ItemStack held = serverPlayer.getItemInHand(hand);
                // A single copy is equipped and the hand stack shrinks by one, so holding 3 leaves
                // 2 in hand and 1 worn. broadcastChanges then syncs the inventory menu.
                BagEquipment.set(serverPlayer, held.copyWithCount(1));
                held.shrink(1);
                serverPlayer.inventoryMenu.broadcastChanges();
            }
        }
        return InteractionResult.SUCCESS;
    }
}
