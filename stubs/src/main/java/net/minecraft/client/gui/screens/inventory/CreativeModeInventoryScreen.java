// Stand-in for Minecraft's CreativeModeInventoryScreen: creative tabs of stacks to pick from, and the inventory tab showing the player's inventory menu through slot wrappers.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * A creative inventory screen whose menu pairs a 45-slot picker grid, filled from the static
 * container, with the player's hotbar, and whose carried stack is the inventory menu's. Selecting
 * a tab either swaps in wrappers around the player's inventory-menu slots plus a destroy slot, or
 * restores the picker slots and refills the container. Clicks on the player's slots run on the
 * client's inventory menu, and each changed slot is sent as a creative slot set through the game
 * mode; the picker hands out copies. Unlike the game's screen, this stub has no scroll bar, search
 * box or textured background.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    static final SimpleContainer CONTAINER = new SimpleContainer(45);
    private static final ResourceLocation INVENTORY_ID = new ResourceLocation("inventory");
    private static CreativeModeTab inventoryTab;
    private static CreativeModeTab selectedTab;
    private List<Slot> pickerSlots;
    private Slot destroyItemSlot;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.m_150109_(), Component.m_237119_());
        player.f_36096_ = f_97732_;
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    /** The tabs in order: the game's tabs, then the survival inventory tab. */
    public static List<CreativeModeTab> tabs() {
        List<CreativeModeTab> tabs = new ArrayList<>(CreativeModeTabs.m_257388_());
        if (tabs.stream().noneMatch(CreativeModeInventoryScreen::isInventory)) {
            if (inventoryTab == null) inventoryTab = new CreativeModeTab(
                    ResourceKey.m_135785_(Registries.f_279569_, INVENTORY_ID), Component.m_237115_("itemGroup.inventory"));
            tabs.add(inventoryTab);
        }
        return tabs;
    }

    public static boolean isInventory(CreativeModeTab tab) {
        return tab != null && tab.key().m_135782_().equals(INVENTORY_ID);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        selectTab(selectedTab != null ? selectedTab : tabs().get(0));
    }

    /**
     * Shows a tab. The inventory tab wraps each slot of the player's inventory menu at its creative
     * position (crafting slots out of sight), plus a slot that destroys what is put in; other tabs show
     * their stacks in the picker grid over the hotbar.
     */
    public void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        if (pickerSlots == null) pickerSlots = List.copyOf(f_97732_.f_38839_);
        f_97732_.f_38839_.clear();
        destroyItemSlot = null;
        if (isInventory(tab)) {
            AbstractContainerMenu inventory = f_96541_.f_91074_.f_36095_;
            for (int index = 0; index < inventory.f_38839_.size(); index++) {
                int x = -2000, y = -2000;
                if (index >= 5 && index < 9) {
                    x = 54 + (index - 5) / 2 * 54;
                    y = 6 + (index - 5) % 2 * 27;
                } else if (index >= 9 && index < 45) {
                    x = 9 + (index - 9) % 9 * 18;
                    y = index >= 36 ? 112 : 54 + (index - 9) / 9 * 18;
                } else if (index == 45) {
                    x = 35;
                    y = 20;
                }
                f_97732_.f_38839_.add(new SlotWrapper(inventory.f_38839_.get(index), index, x, y));
            }
            destroyItemSlot = new Slot(CONTAINER, 0, 173, 112);
            f_97732_.f_38839_.add(destroyItemSlot);
        } else {
            f_97732_.f_38839_.addAll(pickerSlots);
            List<ItemStack> items = tab == null ? List.of() : tab.m_260957_();
            // Only the first 45 stacks of a tab are ever shown here, since this stub has no
            // scrolling; the game's screen scrolls through the rest.
            for (int i = 0; i < CONTAINER.m_6643_(); i++)
                CONTAINER.m_6836_(i, i < items.size() ? items.get(i).m_41777_() : ItemStack.f_41583_);
        }
    }

    /** The slot of the player's inventory menu that a shown slot stands for, or -1. */
    private static int inventoryIndex(AbstractContainerMenu inventory, Slot slot) {
        if (slot instanceof SlotWrapper wrapper) return inventory.f_38839_.indexOf(wrapper.target);
        for (int i = 0; i < inventory.f_38839_.size(); i++) {
            Slot each = inventory.f_38839_.get(i);
            if (each.f_40218_ == slot.f_40218_ && each.m_40225_() == slot.m_40225_()) return i;
        }
        return -1;
    }

    /**
     * Clicks on the player's own slots are made on the client's inventory menu, and every slot that
     * changed is sent as a creative slot set; the picker grid hands out copies of its stacks; a click
     * outside throws the carried stack (the server drops it).
     */
    @Override
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        LocalPlayer player = f_96541_.f_91074_;
        AbstractContainerMenu inventory = player.f_36095_;
        ItemStack carried = f_97732_.m_142621_();
        if (slot == null) {
            if (!carried.m_41619_()) {
                f_96541_.f_91072_.handleCreativeModeItemDrop(button == 0 ? carried : carried.m_41620_(1));
                if (button == 0) f_97732_.m_142503_(ItemStack.f_41583_);
            }
            return;
        }
        if (slot == destroyItemSlot) {
            if (type == ClickType.QUICK_MOVE) {
                for (int i = 1; i < inventory.f_38839_.size(); i++) {
                    if (inventory.m_38853_(i).m_6657_()) {
                        inventory.m_38853_(i).m_5852_(ItemStack.f_41583_);
                        f_96541_.f_91072_.handleCreativeModeItemAdd(ItemStack.f_41583_, i);
                    }
                }
            } else {
                f_97732_.m_142503_(ItemStack.f_41583_);
            }
            return;
        }
        if (slot.f_40218_ == CONTAINER) {
            ItemStack shown = slot.m_7993_();
            if (!carried.m_41619_() && !shown.m_41619_() && ItemStack.m_150942_(carried, shown)) {
                if (button == 0) carried.m_41764_(m_96638_() ? carried.m_41741_() : Math.min(carried.m_41741_(), carried.m_41613_() + 1));
                else carried.m_41774_(1);
            } else if (carried.m_41619_() && !shown.m_41619_()) {
                ItemStack taken = shown.m_41777_();
                taken.m_41764_(type == ClickType.QUICK_MOVE ? shown.m_41741_() : shown.m_41613_());
                f_97732_.m_142503_(taken);
            } else if (button == 0) {
                f_97732_.m_142503_(ItemStack.f_41583_);
            } else {
                carried.m_41774_(1);
            }
            return;
        }
        int target = inventoryIndex(inventory, slot);
        if (target < 0) return;
        List<ItemStack> before = new ArrayList<>();
        for (Slot each : inventory.f_38839_) before.add(each.m_7993_().m_41777_());
        inventory.m_150399_(target, button, type, player);
        for (int i = 0; i < before.size(); i++) {
            ItemStack after = inventory.m_38853_(i).m_7993_();
            if (!ItemStack.m_41728_(before.get(i), after)) f_96541_.f_91072_.handleCreativeModeItemAdd(after.m_41777_(), i);
        }
    }

    /** A click on a tab header selects that tab (one row of 26-pixel headers above the panel). */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Tab headers sit in one row above the panel here; the game's screen also places tabs in a
        // row below it.
        if (button == 0 && mouseY >= f_97736_ - 28 && mouseY < f_97736_ && mouseX >= f_97735_) {
            List<CreativeModeTab> tabs = tabs();
            int index = (int) (mouseX - f_97735_) / 27;
            if (index < tabs.size() && (mouseX - f_97735_) % 27 < 26) {
                selectTab(tabs.get(index));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // A flat gray fill stands in for the game's textured background and tab art.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (selectedTab != null) graphics.m_280614_(f_96547_, selectedTab.m_40786_(), 8, 6, 0xFF404040, false);
    }

    /** The picker menu: 5 rows of 9 picker slots over the player's hotbar; its carried stack is the inventory menu's. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        private final AbstractContainerMenu inventoryMenu;

        public ItemPickerMenu(Player player) {
            super(null, 0);
            this.inventoryMenu = player.f_36095_;
            for (int row = 0; row < 5; row++)
                for (int column = 0; column < 9; column++)
                    m_38897_(new Slot(CONTAINER, row * 9 + column, 9 + column * 18, 18 + row * 18));
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(player.m_150109_(), column, 9 + column * 18, 112));
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        /** Shift-clicking a hotbar slot here empties it. */
        @Override
        public ItemStack m_7648_(Player player, int index) {
            if (index >= 45 && index < f_38839_.size()) m_38853_(index).m_5852_(ItemStack.f_41583_);
            return ItemStack.f_41583_;
        }

        @Override
        public ItemStack m_142621_() {
            return inventoryMenu.m_142621_();
        }

        @Override
        public void m_142503_(ItemStack stack) {
            inventoryMenu.m_142503_(stack);
        }
    }

    /** Shows a slot of another menu at a creative position; everything else goes to that slot. */
    static class SlotWrapper extends Slot {
        final Slot target;

        SlotWrapper(Slot target, int index, int x, int y) {
            super(target.f_40218_, index, x, y);
            this.target = target;
        }

        @Override
        public ItemStack m_7993_() {
            return target.m_7993_();
        }

        @Override
        public boolean m_6657_() {
            return target.m_6657_();
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return target.m_5857_(stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return target.m_8010_(player);
        }

        @Override
        public boolean m_6659_() {
            return target.m_6659_();
        }

        @Override
        public int m_6641_() {
            return target.m_6641_();
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return target.m_5866_(stack);
        }

        @Override
        public void m_5852_(ItemStack stack) {
            target.m_5852_(stack);
        }

        @Override
        public void m_269060_(ItemStack stack) {
            target.m_269060_(stack);
        }

        @Override
        public void m_6654_() {
            target.m_6654_();
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            target.m_142406_(player, stack);
        }

        @Override
        public ItemStack m_6201_(int amount) {
            return target.m_6201_(amount);
        }
    }
}
