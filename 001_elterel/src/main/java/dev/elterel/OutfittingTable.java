/*
 * A block that, on use, opens the bag upgrade menu tied to its own position for a server-side
 * player.
 */
package dev.elterel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class OutfittingTable extends Block {
    public OutfittingTable(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Opens the menu only for a ServerPlayer that is not m_5833_ and whose
        // f_36095_.m_142621_() stack is empty. Client-side calls and refused players still get
        // SUCCESS, so the interaction counts as handled either way.
        if (player instanceof ServerPlayer serverPlayer && !serverPlayer.m_5833_() && serverPlayer.f_36095_.m_142621_().m_41619_()) {
            // The menu receives pos, so this BagUpgradeMenu is tied to the block rather than to a
            // villager as in ShepherdBackpacks.
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (id, inventory, owner) -> new BagUpgradeMenu(id, inventory, serverPlayer, pos),
                    Component.m_237115_("block.elterel.outfitting_table")));
        }
        return InteractionResult.SUCCESS;
    }
}
