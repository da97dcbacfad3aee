/*
 * Sets up the client side of the bag. Two network receivers push server state into whichever bag
 * menu is open and then refresh the matching screen. It also registers a model codec, four menu
 * screens and two key mappings, plus an end-of-tick handler that turns presses of those keys into
 * a bag request or a tuning screen.
 */
package dev.elterel.client;

import dev.elterel.BagFeaturePackets;
import dev.elterel.BagGroupPackets;
import dev.elterel.BagLockMenu;
import dev.elterel.BagMenu;
import dev.elterel.BagRequest;
import dev.elterel.ElteRel;
import dev.elterel.platform.ClientHooks;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class BackpackClient implements ClientHooks.ClientModInitializer {
    public static final KeyMapping OPEN = new KeyMapping(
            "key.elterel.open",
            73,
            "key.categories.inventory"
    );
    public static final KeyMapping TUNE = new KeyMapping(
            "key.elterel.tune",
            298,
            "key.categories.inventory"
    );

    /**
     * Sends nothing if the channel cannot carry a BagRequest yet, so a key press then has no
     * effect.
     */
    public static void open() {
        if (ClientHooks.ClientPlayNetworking.canSend(BagRequest.TYPE)) {
            ClientHooks.ClientPlayNetworking.send(new BagRequest());
        }
    }

    @Override
    public void onInitializeClient() {
        ClientHooks.ClientPlayNetworking.registerGlobalReceiver(BagFeaturePackets.State.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            // The open menu is read from f_91074_, so the payload is dropped while it is null.
            if (client.f_91074_ == null) return;
            var openMenu = client.f_91074_.f_36096_;
            if (openMenu instanceof BagMenu menu) {
                menu.receiveFeatures(payload);
                if (ClientPlatform.screen(client) instanceof BagFeatureScreen screen) screen.received();
            } else if (openMenu instanceof BagLockMenu menu && menu.f_38840_ == payload.container()) {
                if (ClientPlatform.screen(client) instanceof BagLockScreen screen) {
                    screen.received(payload.result());
                }
            }
        });
        ClientHooks.ClientPlayNetworking.registerGlobalReceiver(BagGroupPackets.State.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            if (client.f_91074_ == null) return;
            if (client.f_91074_.f_36096_ instanceof BagMenu menu) {
                menu.receiveGroups(payload);
                if (ClientPlatform.screen(client) instanceof BagScreen screen) {
                    screen.groupsChanged();
                }
            }
        });
        ClientHooks.Models.register(
                ElteRel.id("backpack"),
                BagRenderer.Unbaked.CODEC
        );
        ClientHooks.Menus.register(ElteRel.MENU, BagScreen::new);
        ClientHooks.Menus.register(ElteRel.UPGRADE_MENU, BagUpgradeScreen::new);
        ClientHooks.Menus.register(ElteRel.LOCK_MENU, BagLockScreen::new);
        ClientHooks.Menus.register(ElteRel.CAMP_MENU, BagCampScreen::new);
        ClientHooks.KeyMappingHelper.registerKeyMapping(OPEN);
        ClientHooks.KeyMappingHelper.registerKeyMapping(TUNE);
        ClientHooks.ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press queued since the last tick. Each press does nothing
            // while f_91074_ is null or any screen is already shown.
            while (OPEN.m_90859_()) {
                if (client.f_91074_ != null && ClientPlatform.screen(client) == null) open();
            }
            while (TUNE.m_90859_()) {
                if (client.f_91074_ != null && ClientPlatform.screen(client) == null) {
                    ClientPlatform.setScreen(client, new BagTuningScreen(null));
                }
            }
        });
    }
}
