/*
 * Sets up the client side of the bag: screens for its menus, the item model codec, two key
 * mappings, and receivers for feature and group state packets. Each received state is applied to
 * the player's open menu and then to the matching screen, so the screen redraws from state the
 * menu already holds. At the end of each client tick, clicks on the two keys either request the
 * bag from the server or open the tuning screen.
 */
package dev.elterel.client;

import dev.elterel.BagFeaturePackets;
import dev.elterel.BagGroupPackets;
import dev.elterel.BagLockMenu;
import dev.elterel.BagMenu;
import dev.elterel.BagRequest;
import dev.elterel.ElteRel;
import dev.elterel.platform.ClientHooks;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Client-only registration: item model, screens, keybinds and client packet handling. */
public final class BackpackClient implements ClientHooks.ClientModInitializer {
    /**
     * Both mappings use the inventory category; OPEN also closes an open BagScreen, which checks
     * it in keyPressed.
     */
    public static final KeyMapping OPEN = new KeyMapping("key.elterel.open", 12, KeyMapping.Category.INVENTORY);
    public static final KeyMapping TUNE = new KeyMapping("key.elterel.tune", 66, KeyMapping.Category.INVENTORY);

    /**
     * Sends nothing when the request channel cannot be sent on, so pressing the key then has no
     * effect.
     */
    public static void open() {
        if (ClientHooks.ClientPlayNetworking.canSend(BagRequest.TYPE)) ClientHooks.ClientPlayNetworking.send(new BagRequest());
    }

    @Override
    public void onInitializeClient() {
        // Feature state goes to an open BagMenu and its feature screen. It goes to a BagLockMenu
        // only when the payload's container id matches that menu and a BagLockScreen is showing. A
        // stale payload for another container is dropped.
        ClientHooks.ClientPlayNetworking.registerGlobalReceiver(BagFeaturePackets.State.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            // A packet can arrive before the player exists; it is ignored then.
            if (client.player == null) return;
            if (client.player.containerMenu instanceof BagMenu menu) {
                menu.receiveFeatures(payload);
                if (ClientPlatform.screen(client) instanceof BagFeatureScreen screen) screen.received();
            } else if (client.player.containerMenu instanceof BagLockMenu menu && menu.containerId == payload.container()
                    && ClientPlatform.screen(client) instanceof BagLockScreen screen) screen.received(payload.result());
        });
        // Group state is applied only while a BagMenu is open. BagScreen.groupsChanged then resets
        // its search and scroll and rebuilds its widgets.
        ClientHooks.ClientPlayNetworking.registerGlobalReceiver(BagGroupPackets.State.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            if (client.player != null && client.player.containerMenu instanceof BagMenu menu) {
                menu.receiveGroups(payload);
                if (ClientPlatform.screen(client) instanceof BagScreen screen) screen.groupsChanged();
            }
        });
        ClientHooks.Models.register(ElteRel.id("backpack"), BagRenderer.Unbaked.CODEC);
        ClientHooks.Menus.register(ElteRel.MENU, BagScreen::new);
        ClientHooks.Menus.register(ElteRel.UPGRADE_MENU, BagUpgradeScreen::new);
        ClientHooks.Menus.register(ElteRel.LOCK_MENU, BagLockScreen::new);
        ClientHooks.Menus.register(ElteRel.CAMP_MENU, BagCampScreen::new);
        ClientHooks.KeyMappingHelper.registerKeyMapping(OPEN);
        ClientHooks.KeyMappingHelper.registerKeyMapping(TUNE);
        // The while loops drain every click queued this tick, so extra presses are not kept for
        // later ticks. The keys act only when no screen is open. TUNE opens the tuning screen with
        // a null parent.
        ClientHooks.ClientTickEvents.END_CLIENT_TICK.register((Consumer<Minecraft>) client -> {
            while (OPEN.consumeClick()) if (client.player != null && ClientPlatform.screen(client) == null) open();
            while (TUNE.consumeClick()) if (client.player != null && ClientPlatform.screen(client) == null) ClientPlatform.setScreen(client, new BagTuningScreen(null));
        });
    }
}
