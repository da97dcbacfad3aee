// Stand-in for Minecraft's MultiPlayerGameMode: sends the player's slot clicks, menu button clicks and creative slot sets to the server player, which applies them.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import org.slf4j.LoggerFactory;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The server's copy of the open menu, when it is the one with that id and still valid. */
    private AbstractContainerMenu serverMenu(ServerPlayer server, int containerId) {
        if (server == null || server.m_5833_()) return null;
        AbstractContainerMenu menu = server.f_36096_;
        return menu.f_38840_ == containerId && menu.m_6875_(server) ? menu : null;
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.f_36096_.f_38840_ != containerId) {
            LoggerFactory.getLogger(MultiPlayerGameMode.class).warn(
                    "Ignoring click in mismatching container. Click in {}, player has {}.", containerId, player.f_36096_.f_38840_);
            return;
        }
        ServerPlayer server = connection.serverPlayer();
        AbstractContainerMenu menu = serverMenu(server, containerId);
        if (menu == null) return;
        if (slotId != AbstractContainerMenu.f_150375_ && (slotId < 0 || slotId >= menu.f_38839_.size())) return;
        // Only the server's menu is clicked, unlike Minecraft, which first clicks the client's
        // menu and then sends the click and its changes.
        menu.m_150399_(slotId, button, type, server);
        menu.m_38946_();
    }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer server = connection.serverPlayer();
        AbstractContainerMenu menu = serverMenu(server, containerId);
        if (menu != null && menu.m_6366_(server, buttonId)) menu.m_38946_();
    }

    /** A creative player sets a slot of their inventory menu to any stack. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slot) {
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_150110_().f_35937_) return;
        ServerPlayer server = connection.serverPlayer();
        if (server == null || !server.m_7500_()) return;
        boolean valid = slot >= 1 && slot <= 45 && slot < server.f_36095_.f_38839_.size();
        if (!valid || stack.m_41613_() > 64) return;
        server.f_36095_.m_38853_(slot).m_269060_(stack.m_41777_());
        server.f_36095_.m_38946_();
    }

    /** A creative player throws a stack out of the inventory screen; the server drops it in front of them. */
    public void handleCreativeModeItemDrop(ItemStack stack) {
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_150110_().f_35937_ || stack.m_41619_()) return;
        ServerPlayer server = connection.serverPlayer();
        if (server != null && server.m_7500_() && stack.m_41613_() <= 64) server.m_36176_(stack.m_41777_(), true);
    }
}
