/*
 * Drives one test session through the backpack's camping, outfitting-table upgrade and
 * shepherd-trade features, and checks both the server player's open menu and the client's shown
 * screen. The helpers share one Session with its player and level. wear puts a red backpack on.
 * feature and send push packets through ClientHooks. press renders the current screen before
 * clicking a labelled button, and button sends a raw menu button id. Camping and the upgrade menu
 * act on the worn bag, so most tests wear one first. bedroll chains wear, a bag request and a
 * bedroll install, then sets the clock to night.
 */
package dev.elterel;

import static org.junit.jupiter.api.Assertions.*;

import dev.elterel.client.BagCampScreen;
import dev.elterel.client.BagUpgradeScreen;
import dev.elterel.legacy.LegacyPayload;
import dev.elterel.platform.ClientHooks;

import host.Session;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CampUpgradeTradeTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own Session, player
     * and level and no world state carries over.
     */
    private final Session session = Session.start();
    private final ServerPlayer player = session.player;
    private final Level level = player.m_9236_();

    /**
     * Casts the message contents to TranslatableContents and returns the key; a message with other
     * contents throws ClassCastException, which fails the test.
     */
    private static String key(Component message) {
        return ((TranslatableContents) message.m_214077_()).m_237508_();
    }

    /**
     * Returns an empty string when no message has arrived, so an equality check fails instead of
     * throwing on an empty list.
     */
    private String lastMessage(ServerPlayer who) {
        var messages = who.messages();
        return messages.isEmpty() ? "" : key(messages.get(messages.size() - 1));
    }

    private void give(Item item, int count) {
        player.m_150109_().m_150079_(new ItemStack(item, count));
    }

    /**
     * Sums stack sizes of the item over inventory slots 0 to 35 only; for example, stacks of 3 and
     * 5 in two of those slots give 8.
     */
    private int count(Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        return n;
    }

    private boolean done(String path) {
        return player.m_8960_().isDone(ElteRel.id(path));
    }

    /** Wears a red backpack by using it from the hand. */
    private ItemStack wear() {
        // The stack is placed at slot f_35977_ and then used with MAIN_HAND; the worn stack is
        // returned so callers can read its ID.
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(ElteRel.ITEMS.get("red")));
        ElteRel.ITEMS.get("red").m_7203_(level, player, InteractionHand.MAIN_HAND);
        return BagEquipment.get(player);
    }

    private void send(LegacyPayload packet) {
        ClientHooks.ClientPlayNetworking.send(packet);
    }

    private void feature(int operation) throws InterruptedException {
        var bag = (BagMenu) player.f_36096_;
        // Builds the Action from the player's current BagMenu, its container id and its features
        // revision, so it throws ClassCastException if another menu is open; the 160 ms sleep
        // after each request is the same pause ClientScreensTest calls waitOutFeatureThrottle.
        send(new BagFeaturePackets.Action(bag.f_38840_, bag.features().revision(), operation, -1, 0, ""));
        Thread.sleep(160);
    }

    /** Renders the shown screen and clicks the button with that label. */
    private boolean press(String label) {
        var screen = session.client.f_91080_;
        // Renders one frame before the widgets are searched and clicked; the click lands one pixel
        // inside the button's top-left corner.
        screen.m_88315_(new GuiGraphics(session.client, session.client.m_91269_().m_110104_()), 0, 0, 0);
        var button = screen.m_6702_().stream().filter(w -> w instanceof AbstractWidget b && key(b.m_6035_()).equals(label))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
        // Returns false without clicking when the button's f_93624_ flag is off; otherwise it
        // returns the screen's result for the click.
        return button.f_93624_ && screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0);
    }

    private void button(int id) {
        // Sends the id straight to the server player's open menu without going through a screen,
        // so tests can send ids that no visible widget offers.
        session.client.f_91072_.m_105208_(player.f_36096_.f_38840_, id);
    }

    /** Wears a bag with a bedroll bought through the modules tab; night falls. */
    private void bedroll() throws InterruptedException {
        wear();
        send(new BagRequest());
        feature(BagFeaturePackets.CAMP);
        // A camp request sent before any bedroll is installed must report feature_camp_equipped on
        // the client's copy of the menu.
        assertEquals("feature_camp_equipped", ((BagMenu) session.client.f_91074_.f_36096_).featureResult());
        give(Items.f_41884_, 3);
        give(Items.f_42454_, 3);
        feature(BagFeaturePackets.INSTALL_BEDROLL);
        assertTrue(BagFeatureTag.load(BagEquipment.get(player)).features().bedroll());
        // The install consumes the given materials; the f_42454_ count falling from 3 to 0 shows
        // they came out of the inventory.
        assertEquals(0, count(Items.f_42454_));
        // 13 000 lies inside the night window that campQuorumAndNightFollowTheRules pins at 12 542
        // to 23 459.
        session.server.m_129783_().m_8615_(13_000);
    }

    @Test
    void campingThroughTheNightBringsTheMorningForEveryone() throws InterruptedException {
        // A second player joins before camping starts, and the screen then reports a required
        // count of 2.
        var sleeper = session.addPlayer("Sleeper");
        bedroll();
        feature(BagFeaturePackets.CAMP);
        var camp = assertInstanceOf(BagCampMenu.class, player.f_36096_);
        var screen = assertInstanceOf(BagCampScreen.class, session.client.f_91080_);
        session.tick(10);
        assertEquals(10, screen.m_6262_().progress());
        assertEquals(2, screen.m_6262_().required());
        // Putting the second player to sleep at BlockPos.f_121853_ gives one resting player; 99
        // more ticks bring progress to exactly 100 while the same camp menu stays open.
        sleeper.m_21250_(BlockPos.f_121853_);
        session.tick(99);
        assertSame(camp, player.f_36096_);
        assertEquals(100, camp.progress());
        assertEquals(1, screen.m_6262_().resting());
        // One more tick ends the night. The clock jumps to 24 000, the camp menu and screen close,
        // the sleeper wakes, and both players get the dawn message.
        session.tick(1);
        assertEquals(24_000, level.m_46468_());
        assertSame(player.f_36095_, player.f_36096_);
        assertNull(session.client.f_91080_);
        assertFalse(sleeper.m_5803_());
        assertEquals("elterel.feature_camp_dawn", lastMessage(player));
        assertEquals("elterel.feature_camp_dawn", lastMessage(sleeper));
    }

    @Test
    void campQuorumAndNightFollowTheRules() {
        // Worked cases: 5 players at 50 percent need 3, and 100 percent of 4 needs all 4; 0
        // players, or a negative percentage, still give 1.
        assertEquals(3, CampQuorum.required(5, 50));
        assertEquals(1, CampQuorum.required(0, 100));
        assertEquals(1, CampQuorum.required(4, -20));
        assertEquals(4, CampQuorum.required(4, 100));
        // Both ends of 12 542 to 23 459 count as night and their neighbours do not; -1 000 also
        // counts as night. morning gives 48 000 for both 24 000 and 30 000, and 0 for -5 000.
        assertFalse(CampQuorum.night(12_541));
        assertTrue(CampQuorum.night(12_542));
        assertTrue(CampQuorum.night(23_459));
        assertFalse(CampQuorum.night(23_460));
        assertTrue(CampQuorum.night(-1_000));
        assertEquals(48_000, CampQuorum.morning(30_000));
        assertEquals(48_000, CampQuorum.morning(24_000));
        assertEquals(0, CampQuorum.morning(-5_000));
    }

    @Test
    void campingIsRefusedWhenUnsafe() {
        // The test starts from a state that check accepts, then changes one condition at a time
        // and restores it before the next step, so each recorded refusal has a single cause.
        session.server.m_129783_().m_8615_(13_000);
        var rules = session.server.m_129900_();
        assertDoesNotThrow(() -> BagCamping.check(player));
        var refusals = new java.util.ArrayList<String>();
        // Each refusal must be an IllegalArgumentException; its message is collected, and the
        // final list fixes both the order and the text.
        Runnable refused = () -> refusals.add(assertThrows(IllegalArgumentException.class, () -> BagCamping.check(player)).getMessage());
        session.server.m_129783_().m_8615_(24_000);
        refused.run();
        session.server.m_129783_().m_8615_(13_000);
        // Switching off the game rule f_46140_ at night is refused as feature_camp_time_frozen.
        rules.m_46170_(GameRules.f_46140_).m_46246_(false, session.server);
        refused.run();
        rules.m_46170_(GameRules.f_46140_).m_46246_(true, session.server);
        // m_6853_(false), setting f_19798_ and taking damage each report feature_camp_unsafe.
        // Resetting f_20916_ to 0 afterwards lets the following checks get past the damage
        // condition.
        player.m_6853_(false);
        refused.run();
        player.m_6853_(true);
        player.f_19798_ = true;
        refused.run();
        player.f_19798_ = false;
        player.hurt(1);
        refused.run();
        player.f_20916_ = 0;
        // A zombie at (7.5, 4, 0) is refused as feature_camp_monsters, one moved to (9, 0, 0) is
        // accepted, and a dead zombie at (1, 0, 0) is ignored.
        var zombie = new Zombie(level);
        zombie.m_6034_(7.5, 4, 0);
        level.m_7967_(zombie);
        refused.run();
        zombie.m_6034_(9, 0, 0);
        assertDoesNotThrow(() -> BagCamping.check(player));
        zombie.m_6034_(1, 0, 0);
        zombie.die();
        assertDoesNotThrow(() -> BagCamping.check(player));
        // In dimension Level.f_46429_ the daytime refusal comes back, even though the overworld
        // clock still reads 13 000.
        player.changeDimension(session.server.m_129880_(Level.f_46429_));
        refused.run();
        assertEquals(java.util.List.of("feature_camp_night", "feature_camp_time_frozen", "feature_camp_unsafe",
                "feature_camp_unsafe", "feature_camp_unsafe", "feature_camp_monsters", "feature_camp_night"), refusals);
    }

    @Test
    void campingStopsWhenTheCamperMovesOrTheNightIsDisturbed() throws InterruptedException {
        bedroll();
        player.m_6915_();
        var overworld = session.server.m_129783_();
        // Five disturbances, matched by index with messages: moving 0.6 blocks, taking damage,
        // swapping in a blue bag, moving the clock to 23 500 outside the night window, and
        // spawning a zombie at (3, 0, 3). Only the last two must post a message.
        Runnable[] disturbances = {
                () -> player.m_6034_(0.6, 0, 0),
                () -> player.hurt(1),
                () -> BagEquipment.set(player, new ItemStack(ElteRel.ITEMS.get("blue"))),
                () -> overworld.m_8615_(23_500),
                () -> { var zombie = new Zombie(level); zombie.m_6034_(3, 0, 3); level.m_7967_(zombie); }};
        String[] messages = {"", "", "", "night", "monsters"};
        var bag = BagEquipment.get(player);
        for (int i = 0; i < disturbances.length; i++) {
            // Each round opens a fresh camp and checks that it survives one quiet tick, so the
            // close on the following tick can only come from the disturbance.
            BagCamping.open(player);
            var camp = assertInstanceOf(BagCampMenu.class, player.f_36096_);
            session.tick(1);
            assertSame(camp, player.f_36096_);
            disturbances[i].run();
            session.tick(1);
            assertSame(player.f_36095_, player.f_36096_, "disturbance " + i);
            if (!messages[i].isEmpty()) assertEquals("elterel.feature_camp_" + messages[i], lastMessage(player));
            // Restores position, f_20916_, m_21153_(20), the original bag and 13 000, and removes
            // zombies within 20 blocks, so the next round starts from an accepted state.
            player.m_6034_(0, 0, 0);
            player.f_20916_ = 0;
            player.m_21153_(20);
            BagEquipment.set(player, bag);
            overworld.m_8615_(13_000);
            level.m_6443_(Zombie.class, player.m_20191_().m_82400_(20), z -> true).forEach(Zombie::m_146870_);
        }
    }

    private BlockPos table() {
        // Puts an outfitting table at (2, 0, 0) and uses it as the player; the tests then expect
        // the upgrade menu to be open.
        var pos = new BlockPos(2, 0, 0);
        level.m_46597_(pos, ElteRel.OUTFITTING_TABLE.m_49966_());
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, pos, false));
        return pos;
    }

    @Test
    void theOutfittingTableAddsARowToTheWornBagAndGivesItBack() {
        // Keeps the worn bag's ID so the bag returned after closing can be matched to it.
        var id = ElteRel.ID.get(wear());
        table();
        var menu = assertInstanceOf(BagUpgradeMenu.class, player.f_36096_);
        assertInstanceOf(BagUpgradeScreen.class, session.client.f_91080_);
        // Exactly the initial cost of 11 and 1 is given, so a successful add_row leaves none of
        // either item.
        give(Items.f_42454_, 11);
        give(Items.f_42616_, 1);
        // use_worn moves the worn bag into the menu, and the equipment slot stays empty until the
        // menu closes.
        assertTrue(press("elterel.use_worn"));
        assertTrue(BagEquipment.get(player).m_41619_());
        assertTrue(press("elterel.add_row"));
        assertEquals(7, BagCapacity.of(menu.bag()).rows());
        assertEquals(0, count(Items.f_42454_) + count(Items.f_42616_));
        // A single row, from 6 to 7, earns expanded but not large_pack, which the next test shows
        // arriving at 12 rows.
        assertTrue(done("root") && done("expanded") && !done("large_pack"));
        assertSame(ElteRel.EXPAND_SOUND, level.sounds().get(level.sounds().size() - 1).sound());
        // Closing the screen returns the same bag, with its new row count, to the equipment slot.
        session.client.f_91080_.m_7379_();
        assertSame(player.f_36095_, player.f_36096_);
        assertEquals(id, ElteRel.ID.get(BagEquipment.get(player)));
        assertEquals(7, BagCapacity.of(BagEquipment.get(player)).rows());
    }

    @Test
    void upgradesPayForEachRowUpToTheMaximumAndRefuseBadButtons() {
        // Cost tracks rows: 6 rows cost 11 and 1 and 10 rows cost 15 and 5, which fits rows+5 and
        // rows-5. Capacities from 6 to 28 are accepted, and the codec rejects 29 as well.
        assertEquals(new BagCapacity.Cost(11, 1), BagCapacity.initial().cost());
        assertEquals(new BagCapacity.Cost(15, 5), new BagCapacity(10).cost());
        assertThrows(IllegalArgumentException.class, () -> new BagCapacity(5));
        assertThrows(IllegalArgumentException.class, () -> new BagCapacity(29));
        assertThrows(IllegalStateException.class, () -> new BagCapacity(28).expanded());
        assertTrue(BagCapacity.CODEC.parse(net.minecraft.nbt.NbtOps.f_128958_, net.minecraft.nbt.IntTag.m_128679_(29)).result().isEmpty());
        wear();
        table();
        var menu = (BagUpgradeMenu) player.f_36096_;
        button(BagUpgradeMenu.USE_WORN);
        give(Items.f_42454_, 10);
        give(Items.f_42616_, 1);
        // With only 10 of the 11 needed, UPGRADE+6 is refused and nothing is taken.
        button(BagUpgradeMenu.UPGRADE + 6);
        assertEquals(6, BagCapacity.of(menu.bag()).rows());
        assertEquals(10, count(Items.f_42454_));
        for (int i = 0; i < 8; i++) give(Items.f_42454_, 64);
        for (int i = 0; i < 4; i++) give(Items.f_42616_, 64);
        // TRADE with no merchant, UPGRADE+7 while the bag has 6 rows, and UPGRADE+6 after
        // m_142503_ gets a non-empty stack are all refused, so rows stay at 6.
        button(BagUpgradeMenu.TRADE);
        button(BagUpgradeMenu.UPGRADE + 7);
        menu.m_142503_(new ItemStack(Items.f_42416_));
        button(BagUpgradeMenu.UPGRADE + 6);
        menu.m_142503_(ItemStack.f_41583_);
        assertEquals(6, BagCapacity.of(menu.bag()).rows());
        // Each round buys one row, then presses the same button again; that repeat names a stale
        // row count and must not buy a second row. large_pack appears from 12 rows and
        // maximum_pack only at 28.
        for (int rows = 6; rows < 28; rows++) {
            button(BagUpgradeMenu.UPGRADE + rows);
            assertEquals(done("large_pack"), rows + 1 >= 12);
            assertEquals(done("maximum_pack"), rows + 1 == 28);
            button(BagUpgradeMenu.UPGRADE + rows);
        }
        assertEquals(28, BagCapacity.of(menu.bag()).rows());
        // Twenty-two upgrades from 6 to 28 cost the sum of rows+5 over rows 6 to 27 (363 + 110 =
        // 473) and of rows-5 (363 - 110 = 253), taken from the 512 and 256 given.
        assertEquals(10 + 512 - 473, count(Items.f_42454_));
        assertEquals(1 + 256 - 253, count(Items.f_42616_));
        // At 28 rows UPGRADE+28 is refused and no item is taken.
        button(BagUpgradeMenu.UPGRADE + 28);
        assertEquals(10 + 512 - 473, count(Items.f_42454_));
    }

    @Test
    void theUpgradeMenuClosesAwayFromTheTableAndReturnsTheBag() {
        var blue = ElteRel.ITEMS.get("blue");
        // The blue bag goes into inventory slot 9 and is quick-moved into the menu's bag through
        // menu slot 1, so it is not a worn bag.
        player.m_150109_().m_6836_(9, new ItemStack(blue));
        table();
        session.client.f_91072_.m_171799_(player.f_36096_.f_38840_, 1, 0, ClickType.QUICK_MOVE, session.client.f_91074_);
        assertSame(blue, ((BagUpgradeMenu) player.f_36096_).bag().m_41720_());
        // Standing at x = 11, nine blocks from the table, closes the menu on the next tick; a bag
        // that came from the inventory goes back there, not to the equipment slot.
        player.m_6034_(11, 0, 0);
        session.tick(1);
        assertSame(player.f_36095_, player.f_36096_);
        assertTrue(BagEquipment.get(player).m_41619_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_41720_() == blue));
        player.m_6034_(0, 0, 0);
        var id = ElteRel.ID.get(wear());
        var pos = table();
        button(BagUpgradeMenu.USE_WORN);
        // Replacing the table block also closes the menu, and a worn bag returns to the equipment
        // slot with its ID.
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        session.tick(1);
        assertSame(player.f_36095_, player.f_36096_);
        assertEquals(id, ElteRel.ID.get(BagEquipment.get(player)));
    }

    private Villager villager(VillagerProfession job, int tier, long low, double x) {
        var villager = new Villager(level);
        // Fixed UUIDs make the backpack colour repeat across runs, since the colour comes from the
        // UUID's hash; callers choose the low bits.
        villager.m_20084_(new UUID(5, low));
        villager.m_34375_(new VillagerData(job, tier));
        villager.m_6034_(x, 0, 0);
        level.m_7967_(villager);
        return villager;
    }

    private static long sales(MerchantOffers offers) {
        // Counts offers whose result item is a BackpackItem.
        return offers.stream().filter(o -> o.m_45368_().m_41720_() instanceof BackpackItem).count();
    }

    @Test
    void anExpertShepherdSellsABackpackAndSwitchesToTheUpgradeTab() {
        wear();
        var shepherd = villager(VillagerProfession.f_35597_, 4, 2, 2);
        // The tier 4 shepherd's backpack offer costs 8 of f_42616_, and its colour is COLORS at
        // floorMod(uuid.hashCode(), 8).
        var sale = shepherd.m_6616_().stream().filter(o -> o.m_45368_().m_41720_() instanceof BackpackItem).findFirst().orElseThrow();
        assertEquals(8, sale.m_45358_().m_41613_());
        assertSame(Items.f_42616_, sale.m_45358_().m_41720_());
        assertSame(ElteRel.ITEMS.get(ElteRel.COLORS.get(Math.floorMod(shepherd.m_20148_().hashCode(), 8))), sale.m_45368_().m_41720_());
        shepherd.m_6071_(player, InteractionHand.MAIN_HAND);
        assertInstanceOf(MerchantScreen.class, session.client.f_91080_);
        // The upgrade tab swaps the merchant screen for the upgrade menu, while the shepherd keeps
        // the player as its trading partner.
        assertTrue(press("elterel.upgrade_tab"));
        assertInstanceOf(BagUpgradeMenu.class, player.f_36096_);
        assertInstanceOf(BagUpgradeScreen.class, session.client.f_91080_);
        assertSame(player, shepherd.m_7962_());
        assertTrue(press("elterel.use_worn"));
        // Trade returns to a MerchantMenu whose client copy reports 4 from m_40071_ and exactly
        // one backpack offer, and the bag used in the upgrade menu is back on the player.
        assertTrue(press("elterel.trade"));
        assertInstanceOf(MerchantMenu.class, player.f_36096_);
        assertSame(player, shepherd.m_7962_());
        var trading = assertInstanceOf(MerchantMenu.class, session.client.f_91074_.f_36096_);
        assertEquals(4, trading.m_40071_());
        assertEquals(1, sales(trading.m_40075_()));
        assertFalse(BagEquipment.get(player).m_41619_());
    }

    @Test
    void onlyEligibleShepherdsNearbyAndFreeOfferTheUpgrade() {
        wear();
        var expert = villager(VillagerProfession.f_35597_, 4, 2, 2);
        // Offers are generated at tier 4 before the tier rises to 5, and the backpack sale is
        // still counted once.
        expert.m_6616_();
        expert.m_34375_(new VillagerData(VillagerProfession.f_35597_, 5));
        assertEquals(1, sales(expert.m_6616_()));
        // A baby tier 5 shepherd sells no backpack and fails ShepherdBackpacks.eligible.
        var baby = villager(VillagerProfession.f_35597_, 5, 4, 2);
        baby.m_6863_(true);
        assertEquals(0, sales(baby.m_6616_()));
        assertFalse(ShepherdBackpacks.eligible(baby));
        // For a tier 3 shepherd, a second tier 5 shepherd, a tier 5 villager of another profession
        // and the expert, OpenUpgrade with the trade's container id leaves the merchant menu open;
        // the first three also offer no backpack.
        for (var villager : new Villager[] {villager(VillagerProfession.f_35597_, 3, 2, 2),
                villager(VillagerProfession.f_35597_, 5, 3, 2), villager(VillagerProfession.f_35590_, 5, 2, 2), expert}) {
            villager.m_6071_(player, InteractionHand.MAIN_HAND);
            var trade = (MerchantMenu) player.f_36096_;
            if (villager == expert) {
                // For the expert, a wrong container id is refused first; then the correct id is
                // refused too once the expert stands at x = 9.
                send(new OpenUpgrade(trade.f_38840_ + 1));
                assertSame(trade, player.f_36096_);
                expert.m_6034_(9, 0, 0);
            } else assertEquals(0, sales(villager.m_6616_()));
            send(new OpenUpgrade(trade.f_38840_));
            assertSame(trade, player.f_36096_);
            player.m_6915_();
        }
        expert.m_6034_(2, 0, 0);
        expert.m_6071_(player, InteractionHand.MAIN_HAND);
        var trade = (MerchantMenu) player.f_36096_;
        // Once the expert's trading player is set to another player, OpenUpgrade no longer opens
        // the upgrade menu.
        expert.m_7189_(session.addPlayer("Other"));
        send(new OpenUpgrade(trade.f_38840_));
        assertFalse(player.f_36096_ instanceof BagUpgradeMenu);
    }

    @Test
    void storingNineStacksInTheWornBagEarnsStocked() {
        wear();
        // Wearing a bag alone earns root and worn but not stocked.
        assertTrue(done("root") && done("worn") && !done("stocked"));
        send(new BagRequest());
        var menu = player.f_36096_;
        Item[] items = {Items.f_42009_, Items.f_42155_, Items.f_42109_, Items.f_42406_, Items.f_42410_, Items.f_42416_,
                Items.f_42749_, Items.f_42656_, Items.f_42790_};
        for (int i = 0; i < items.length; i++) {
            player.m_150109_().m_6836_(9 + i, new ItemStack(items[i], 2));
            // Menu slot BagMenu.CAPACITY + i is used as inventory slot 9 + i. Nine different
            // stacks are quick-moved in, and stocked must appear only after the ninth.
            session.client.f_91072_.m_171799_(menu.f_38840_, BagMenu.CAPACITY + i, 0, ClickType.QUICK_MOVE, session.client.f_91074_);
            assertEquals(i == 8, done("stocked"));
        }
    }
}
