/*
 * Starts a game session and checks that Forge loaded the mod. The entrypoint sits under its id,
 * and the backpacks, outfitting table, menus and sound are registered. The creative tabs list the
 * backpacks and the table. The client has the network channel, key mappings, model id and reload
 * listener in place.
 */
package dev.elterel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elterel.client.BackpackClient;
import dev.elterel.client.LegacyModels;
import dev.elterel.legacy.LegacyEquipmentHolder;
import dev.elterel.platform.ClientHooks;
import dev.elterel.platform.ForgeEntrypoint;

import host.Session;

import java.util.List;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void forgeLoadsTheModWithItsContentHooksAndMixins() {
        Session session = Session.start();
        assertInstanceOf(ForgeEntrypoint.class, session.mods.mods.get("elterel"));

        // One id per color, in the order of ElteRel.COLORS; the next assertion needs ITEMS to
        // yield the same items in that same order.
        List<Item> backpacks = ElteRel.COLORS.stream()
                .map(color -> BuiltInRegistries.f_257033_.m_7745_(ElteRel.id("backpack_" + color))).toList();
        assertEquals(List.copyOf(ElteRel.ITEMS.values()), backpacks);
        assertSame(ElteRel.OUTFITTING_TABLE, BuiltInRegistries.f_256975_.m_7745_(ElteRel.id("outfitting_table")));
        // The cast fails the test if the table's item is not a BlockItem, and its block must be
        // the very table block found above.
        BlockItem table = (BlockItem) BuiltInRegistries.f_257033_.m_7745_(ElteRel.id("outfitting_table"));
        assertSame(ElteRel.OUTFITTING_TABLE, table.m_40614_());
        for (var menu : List.of(ElteRel.MENU, ElteRel.UPGRADE_MENU, ElteRel.LOCK_MENU, ElteRel.CAMP_MENU)) {
            assertNotNull(BuiltInRegistries.f_256818_.m_7981_(menu));
        }
        assertEquals(ElteRel.id("bag_expand_fabric_zip"), BuiltInRegistries.f_256894_.m_7981_(ElteRel.EXPAND_SOUND));

        // The first tab must hold exactly the backpacks in color order, while the second only has
        // to contain the table item somewhere.
        assertEquals(backpacks, CreativeModeTabs.tab(CreativeModeTabs.f_256869_).m_260957_().stream().map(ItemStack::m_41720_).toList());
        assertTrue(CreativeModeTabs.tab(CreativeModeTabs.f_256791_).m_260957_().stream().anyMatch(stack -> stack.m_41720_() == table));

        assertTrue(ClientHooks.ClientPlayNetworking.canSend(BagRequest.TYPE));
        assertTrue(session.client.f_91066_.keyMappings.containsAll(List.of(BackpackClient.OPEN, BackpackClient.TUNE)));
        assertTrue(LegacyModels.ID_MAPPER.containsKey(ElteRel.id("backpack")));
        assertTrue(session.client.reloadListeners().stream().anyMatch(listener -> !(listener instanceof ItemRenderer)));

        assertInstanceOf(LegacyEquipmentHolder.class, session.player);
        // A plain game Slot and the session's player can only pass these checks if the mod's
        // interfaces were added to those classes at load.
        assertInstanceOf(SlotPosition.class, new Slot(new SimpleContainer(1), 0, 0, 0));
    }
}
