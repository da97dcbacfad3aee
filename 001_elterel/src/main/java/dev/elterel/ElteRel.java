/*
 * Registers the mod's content and wires up its network and tick handlers. When the class loads,
 * the static fields register a sound and four menu types and build two component keys. The block
 * is created later, through a deferred supplier that fills OUTFITTING_TABLE. onInitialize then
 * registers the table's block item and one backpack per color, adds them to creative tabs,
 * registers each payload type before installing its receiver, and hooks a pass over all players at
 * the end of each server tick. The block item's supplier reads OUTFITTING_TABLE when it is
 * invoked, so the block's supplier must have run by then.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyComponent;
import dev.elterel.platform.ForgeNetwork;
import dev.elterel.platform.Platform;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ElteRel implements Platform.ModInitializer {
    /**
     * Order matters here: ITEMS is filled in this order, so the creative tab lists backpacks in
     * it. ShepherdBackpacks also picks a sale color by index into this list, so reordering or
     * adding colors changes which backpack an existing villager sells.
     */
    public static final List<String> COLORS = List.of(
            "black", "white", "red", "blue", "green", "purple", "pink", "yellow");
    /**
     * LinkedHashMap keeps the insertion order of the COLORS loop, so values() yields backpacks in
     * COLORS order. The map is empty until onInitialize runs, and lookups before then return null.
     */
    public static final Map<String, BackpackItem> ITEMS = new LinkedHashMap<>();
    public static final SoundEvent EXPAND_SOUND = Platform.ForgeRegistry.register(
            BuiltInRegistries.f_256894_, id("bag_expand_fabric_zip"),
            SoundEvent.m_262824_(id("bag_expand_fabric_zip")));

    /**
     * Every id shares the elterel namespace; for example, id("storage") gives elterel:storage.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation("elterel", path);
    }

    /**
     * ID stores a UUID through UUIDUtil.f_235867_, and CAPACITY stores a BagCapacity through its
     * own codec.
     */
    public static final LegacyComponent<UUID> ID =
            new LegacyComponent<>(id("identity"), UUIDUtil.f_235867_);
    public static final LegacyComponent<BagCapacity> CAPACITY =
            new LegacyComponent<>(id("capacity"), BagCapacity.CODEC);
    public static final MenuType<BagMenu> MENU = Platform.ForgeRegistry.register(
            BuiltInRegistries.f_256818_, id("storage"),
            new MenuType<>(BagMenu::new, FeatureFlags.f_244377_));
    public static final MenuType<BagUpgradeMenu> UPGRADE_MENU = Platform.ForgeRegistry.register(
            BuiltInRegistries.f_256818_, id("upgrade"),
            new MenuType<>(BagUpgradeMenu::new, FeatureFlags.f_244377_));
    public static final MenuType<BagLockMenu> LOCK_MENU = Platform.ForgeRegistry.register(
            BuiltInRegistries.f_256818_, id("lock"),
            new MenuType<>(BagLockMenu::new, FeatureFlags.f_244377_));
    public static final MenuType<BagCampMenu> CAMP_MENU = Platform.ForgeRegistry.register(
            BuiltInRegistries.f_256818_, id("camp"),
            new MenuType<>(BagCampMenu::new, FeatureFlags.f_244377_));
    /**
     * Not final: it stays null until the deferred supplier below runs, and the table's BlockItem
     * reads it at the moment its own supplier is called.
     */
    public static OutfittingTable OUTFITTING_TABLE;

    static {
        // Deferred rather than registered directly, so the block is built when the platform
        // invokes the supplier. The lambda also stores the instance in OUTFITTING_TABLE as a side
        // effect.
        Platform.ForgeRegistry.defer(
                BuiltInRegistries.f_256975_,
                id("outfitting_table"),
                () -> OUTFITTING_TABLE = new OutfittingTable(
                        BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_56736_)));
    }

    @Override
    public void onInitialize() {
        var itemId = ResourceKey.m_135785_(Registries.f_256913_, id("outfitting_table"));
        // Kept as a Supplier so the creative-tab callback fetches the registered item when it
        // runs, instead of capturing it now.
        Supplier<BlockItem> tableItem = Platform.ForgeRegistry.defer(
                BuiltInRegistries.f_257033_,
                itemId,
                () -> new BlockItem(OUTFITTING_TABLE, new Item.Properties()));
        // Each color is registered as elterel:backpack_<color> and stored in ITEMS under the bare
        // color; for example, "red" gives backpack_red under key "red".
        for (var color : COLORS) {
            var itemKey = ResourceKey.m_135785_(Registries.f_256913_, id("backpack_" + color));
            ITEMS.put(color, Platform.ForgeRegistry.register(
                    BuiltInRegistries.f_257033_,
                    itemKey,
                    new BackpackItem(new Item.Properties().m_41487_(1), color)));
        }
        Platform.CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.f_256869_)
                .register(entries -> ITEMS.values().forEach(entries::accept));
        Platform.CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.f_256791_)
                .register(entries -> entries.accept(tableItem.get()));
        ForgeNetwork.PayloadTypeRegistry.serverboundPlay()
                .register(BagFeaturePackets.Action.TYPE, BagFeaturePackets.Action.CODEC);
        ForgeNetwork.PayloadTypeRegistry.clientboundPlay()
                .register(BagFeaturePackets.State.TYPE, BagFeaturePackets.State.CODEC);
        // Dispatches on the menu held in f_36096_. A BagMenu takes the packet as a feature action
        // and a BagLockMenu as an unlock attempt; with any other menu the packet is ignored.
        ForgeNetwork.ServerPlayNetworking.registerGlobalReceiver(
                BagFeaturePackets.Action.TYPE, (packet, context) -> {
                    var player = context.player();
                    if (player.f_36096_ instanceof BagMenu menu) {
                        menu.featureAction(packet, player);
                    } else if (player.f_36096_ instanceof BagLockMenu menu) {
                        menu.unlock(packet);
                    }
                });
        ForgeNetwork.PayloadTypeRegistry.serverboundPlay()
                .register(BagRequest.TYPE, BagRequest.CODEC);
        ForgeNetwork.ServerPlayNetworking.registerGlobalReceiver(
                BagRequest.TYPE, (packet, context) -> BagEquipment.open(context.player()));
        ForgeNetwork.PayloadTypeRegistry.serverboundPlay()
                .register(CreativeEquipment.TYPE, CreativeEquipment.CODEC);
        ForgeNetwork.ServerPlayNetworking.registerGlobalReceiver(
                CreativeEquipment.TYPE, (packet, context) -> {
                    var player = context.player();
                    // Every check must pass before the bag slot is replaced: m_150110_().f_35937_
                    // set, m_5833_ false, and f_36096_ the same object as f_36095_. An empty stack
                    // skips the BagCapacity.valid test and is still applied, so this packet can
                    // clear the slot, while a non-empty stack must be valid.
                    if (!player.m_150110_().f_35937_ || player.m_5833_()
                            || player.f_36096_ != player.f_36095_
                            || !packet.stack().m_41619_() && !BagCapacity.valid(packet.stack())) return;
                    BagEquipment.set(player, packet.stack());
                    player.f_36095_.m_38946_();
                });
        ForgeNetwork.PayloadTypeRegistry.serverboundPlay()
                .register(OpenUpgrade.TYPE, OpenUpgrade.CODEC);
        ForgeNetwork.PayloadTypeRegistry.serverboundPlay()
                .register(BagGroupPackets.Action.TYPE, BagGroupPackets.Action.CODEC);
        ForgeNetwork.PayloadTypeRegistry.clientboundPlay()
                .register(BagGroupPackets.State.TYPE, BagGroupPackets.State.CODEC);
        ForgeNetwork.ServerPlayNetworking.registerGlobalReceiver(
                BagGroupPackets.Action.TYPE, (packet, context) -> {
                    // Group actions apply only while a BagMenu is open and are dropped otherwise,
                    // including while a BagLockMenu is open.
                    if (context.player().f_36096_ instanceof BagMenu menu) {
                        menu.groupAction(packet, context.player());
                    }
                });
        // openUpgrade compares containerId with the open merchant menu, so a stale id opens
        // nothing.
        ForgeNetwork.ServerPlayNetworking.registerGlobalReceiver(
                OpenUpgrade.TYPE,
                (packet, context) -> ShepherdBackpacks.openUpgrade(context.player(), packet.containerId()));
        // For each player in m_6846_().m_11314_(), appearance is refreshed before pickup runs;
        // camping is ticked once per server tick, after all players.
        Platform.ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var player : server.m_6846_().m_11314_()) {
                BagEquipment.refreshAppearance(player);
                BagPickup.tick(player);
            }
            BagCamping.tick(server);
        });
    }
}
