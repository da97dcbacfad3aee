// Stand-in for Minecraft's AbstractContainerMenu: slots, synced ints and the carried stack; does the player's clicks and sends changes to a ContainerSynchronizer.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** The slot id of a click outside the window. */
    public static final int f_150375_ = -999;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<DataRef> dataSlots = new ArrayList<>();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private ItemStack carried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;
    private int stateId;

    private record DataRef(ContainerData data, int index) {
        int get() {
            return data.m_6413_(index);
        }
    }

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.menuType = type;
        this.f_38840_ = id;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSlots.add(new DataRef(data, i));
            remoteData.add(0);
        }
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** getItems: a new list of every slot's stack. */
    public NonNullList<ItemStack> m_38927_() {
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (Slot slot : f_38839_) items.add(slot.m_7993_());
        return items;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /** slotsChanged */
    public void m_6199_(Container container) {
        m_38946_();
    }

    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    /** getStateId */
    public int m_182424_() {
        return stateId;
    }

    /** setSynchronizer: the opener then calls sendAllDataToRemote. */
    public void m_150416_(ContainerSynchronizer synchronizer) {
        // This only stores the synchronizer; Minecraft's version also sends the full state right
        // away.
        this.synchronizer = synchronizer;
    }

    /** sendAllDataToRemote */
    public void m_150429_() {
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack copy = f_38839_.get(i).m_7993_().m_41777_();
            remoteSlots.set(i, copy);
            items.add(copy.m_41777_());
        }
        remoteCarried = carried.m_41777_();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = dataSlots.get(i).get();
            remoteData.set(i, data[i]);
        }
        if (synchronizer != null) synchronizer.m_142589_(this, items, carried.m_41777_(), data);
    }

    /** broadcastChanges: sends the slots, carried stack and ints that changed since the last send. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(remoteSlots.get(i), current)) {
                ItemStack copy = current.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.m_142074_(this, i, copy.m_41777_());
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.m_142529_(this, remoteCarried.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (remoteData.get(i) != value) {
                remoteData.set(i, value);
                if (synchronizer != null) synchronizer.m_142145_(this, i, value);
            }
        }
    }

    /** initializeContents: the client applies the server's full state. */
    public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < f_38839_.size(); i++) f_38839_.get(i).m_5852_(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    /** setData: the client applies one synced int. */
    public void m_7511_(int id, int value) {
        // Ids out of range are ignored here; Minecraft indexes its list directly, so a bad id
        // throws.
        if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).data().m_8050_(dataSlots.get(id).index(), value);
    }

    /** clicked */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Only these four kinds of click are handled here; Minecraft also does drag-splitting,
        // double-click gathering and creative cloning.
        switch (type) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> quickMove(slotId, player);
            case SWAP -> swap(slotId, button, player);
            case THROW -> throwItem(slotId, button, player);
        }
    }

    private void pickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) return;
        if (slotId == f_150375_) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
            if (button == 0 || carried.m_41619_()) carried = ItemStack.f_41583_;
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        ItemStack held = carried;
        if (inSlot.m_41619_()) {
            if (!held.m_41619_()) carried = slot.m_150656_(held, button == 0 ? held.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (held.m_41619_()) {
                int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.m_150641_(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(held)) {
                if (ItemStack.m_150942_(inSlot, held)) {
                    carried = slot.m_150656_(held, button == 0 ? held.m_41613_() : 1);
                } else if (held.m_41613_() <= slot.m_5866_(held)) {
                    carried = inSlot;
                    slot.m_269060_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, held)) {
                slot.m_150641_(inSlot.m_41613_(), held.m_41741_() - held.m_41613_(), player).ifPresent(taken -> {
                    held.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    private void quickMove(int slotId, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
    }

    private void swap(int slotId, int button, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size() || !(button >= 0 && button < 9 || button == 40)) return;
        Inventory inventory = player.m_150109_();
        Slot slot = f_38839_.get(slotId);
        ItemStack fromInventory = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (fromInventory.m_41619_() && inSlot.m_41619_()) return;
        if (fromInventory.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, inSlot);
                slot.m_269060_(ItemStack.f_41583_);
                slot.m_142406_(player, inSlot);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(fromInventory)) {
                int max = slot.m_5866_(fromInventory);
                if (fromInventory.m_41613_() > max) {
                    slot.m_269060_(fromInventory.m_41620_(max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_269060_(fromInventory);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(fromInventory)) {
            int max = slot.m_5866_(fromInventory);
            if (fromInventory.m_41613_() > max) {
                slot.m_269060_(fromInventory.m_41620_(max));
                slot.m_142406_(player, inSlot);
                if (!inventory.m_36054_(inSlot)) player.m_36176_(inSlot, true);
            } else {
                inventory.m_6836_(button, inSlot);
                slot.m_269060_(fromInventory);
                slot.m_142406_(player, inSlot);
            }
        }
    }

    private void throwItem(int slotId, int button, Player player) {
        if (!carried.m_41619_() || slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        int n = button == 0 ? 1 : slot.m_7993_().m_41613_();
        ItemStack thrown = slot.m_150647_(n, Integer.MAX_VALUE, player);
        if (!thrown.m_41619_()) player.m_36176_(thrown, true);
    }

    /** moveItemStackTo: merges into matching stacks, then puts the rest into the first empty slot, in [start, end). */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack current = slot.m_7993_();
                if (current.m_41619_() || !ItemStack.m_150942_(stack, current) || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(current);
                int n = Math.min(stack.m_41613_(), max - current.m_41613_());
                if (n > 0) {
                    stack.m_41774_(n);
                    current.m_41769_(n);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_6657_() || !slot.m_5857_(stack)) continue;
            slot.m_269060_(stack.m_41620_(slot.m_5866_(stack)));
            slot.m_6654_();
            moved = true;
            break;
        }
        return moved;
    }

    /** removed: the carried stack goes back to the player (or is dropped) on the server. */
    public void m_6877_(Player player) {
        if (player.m_9236_().m_5776_() || carried.m_41619_()) return;
        giveBack(player, carried);
        carried = ItemStack.f_41583_;
    }

    /** clearContainer: returns a container's stacks to the player, or drops them. */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_()) giveBack(player, stack);
        }
    }

    /** A living player gets the stack back in the inventory (what does not fit drops); a dead one drops it. */
    private static void giveBack(Player player, ItemStack stack) {
        if (player.m_6084_()) player.m_150109_().m_150079_(stack);
        else player.m_36176_(stack, false);
    }
}
