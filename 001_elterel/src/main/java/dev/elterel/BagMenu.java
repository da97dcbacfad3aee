/*
 * Menu for a backpack with 252 storage slots followed by 36 player inventory slots. On the server
 * (`owner` non-null) it loads items, color, row count, groups and feature flags from the bound bag
 * stack, and writes the contents back through `save()` after each change. On the client (`owner`
 * null) nothing is stored; group and feature state arrives only through `receiveGroups` and
 * `receiveFeatures`. Storage slots work only for indices in the selected group, and `layout` moves
 * and hides them for scrolling. Group and feature actions are checked for revision, an empty
 * cursor and read-only state, then saved and echoed back with a result code.
 */
package dev.elterel;

import dev.elterel.legacy.LegacyContents;
import dev.elterel.legacy.LegacyItems;
import dev.elterel.platform.ForgeNetwork;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class BagMenu extends AbstractContainerMenu {
	/**
	 * Every menu creates all 252 storage slots (28 rows of 9); only the first `capacity()` of them
	 * count as real.
	 */
	public static final int CAPACITY = 252;
	/**
	 * Pixel geometry: storage slot i starts at `GRID_X + (i % 9) * 18`, so slot 10 sits at x 140,
	 * y 86.
	 */
	public static final int WIDTH = 310;
	public static final int HEIGHT = 278;
	public static final int GRID_X = 122;
	public static final int GRID_Y = 68;
	public static final int INV_Y = 198;
	private final ServerPlayer owner;
	private final UUID identity;
	private final InteractionHand hand;
	private final SimpleContainer contents;
	/**
	 * Data slot 0 holds the color index, 1 the count of occupied slots and 2 the row count;
	 * `m_38884_` registers them for syncing.
	 */
	private final ContainerData data = new SimpleContainerData(3);
	/**
	 * Storage slots are shown only when true here; all start true until `layout` narrows them.
	 */
	private final boolean[] visible = new boolean[CAPACITY];
	/**
	 * Stays false while the constructor fills the container, so those writes neither save nor send
	 * packets.
	 */
	private boolean initialized;
	private BagGroups groups = BagGroups.initial();
	private int selectedGroup;
	private boolean groupsReadOnly;
	private String groupResult = "";
	private BagFeatures features = BagFeatures.initial();
	private boolean featuresReadOnly;
	private boolean locked;
	private boolean lockOwner;
	/**
	 * Set during sort, deposit and restock so the many slot edits trigger one save afterwards
	 * instead of one each.
	 */
	private boolean batching;
	private String featureResult = "";
	/**
	 * `System.nanoTime` deadline before which feature actions are rejected.
	 */
	private long nextFeatureAction;

	public BagMenu(int id, Inventory inventory) {
		// Client-side form: with no owner, validity checks pass and saving does nothing.
		this(id, inventory, null, null, null);
	}

	public BagMenu(int id, Inventory inventory, ServerPlayer owner, UUID identity, InteractionHand hand) {
		super(ElteRel.MENU, id);
		this.owner = owner;
		this.identity = identity;
		this.hand = hand;
		Arrays.fill(visible, true);
		data.m_8050_(2, BagCapacity.BASE_ROWS);
		contents = new SimpleContainer(CAPACITY) {
			@Override
			public void m_6596_() {
				// Each content change after construction is written straight back to the bag
				// stack.
				super.m_6596_();
				if (initialized) {
					save();
				}
			}
		};
		if (owner != null) {
			ItemStack bag = boundBag();
			NonNullList<ItemStack> items = NonNullList.m_122780_(CAPACITY, ItemStack.f_41583_);
			LegacyItems.CONTAINER.getOrDefault(bag, LegacyContents.EMPTY).copyInto(items);
			for (int i = 0; i < CAPACITY; i++) {
				contents.m_6836_(i, items.get(i));
			}
			// The color is kept as its position in `COLORS`; `color()` maps it back.
			data.m_8050_(0, ElteRel.COLORS.indexOf(((BackpackItem) bag.m_41720_()).color()));
			data.m_8050_(2, BagCapacity.of(bag).rows());
			// Groups are read against the bag's real capacity rather than `CAPACITY`.
			BagGroupTag.Read loaded = BagGroupTag.load(bag, capacity());
			groups = loaded.groups();
			groupsReadOnly = loaded.readOnly();
		}
		if (owner != null) {
			BagFeatureTag.Read loaded = BagFeatureTag.load(boundBag());
			features = loaded.features();
			featuresReadOnly = loaded.readOnly();
			locked = BagAccess.locked(boundBag());
			lockOwner = BagAccess.owner(owner, boundBag());
		}
		for (int i = 0; i < CAPACITY; i++) {
			// The `i / 9 % 6` term wraps every six rows, so slot 54 starts back at y 68; `layout`
			// later places the visible slots correctly.
			m_38897_(new Slot(contents, i, GRID_X + i % 9 * 18, GRID_Y + i / 9 % 6 * 18) {
				@Override
				public boolean m_5857_(ItemStack stack) {
					return inSelectedGroup(f_40219_) && acceptsSlot(f_40219_, stack);
				}

				@Override
				public boolean m_8010_(Player player) {
					return inSelectedGroup(f_40219_);
				}

				@Override
				public boolean m_6659_() {
					return inSelectedGroup(f_40219_) && visible[f_40219_];
				}
			});
		}
		// Main inventory indices 9–35 take three rows; the hotbar (0–8) sits 58 pixels below
		// `INV_Y`.
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addPlayerSlot(inventory, col + row * 9 + 9, GRID_X + col * 18, INV_Y + row * 18);
		for (int col = 0; col < 9; col++)
			addPlayerSlot(inventory, col, GRID_X + col * 18, INV_Y + 58);
		m_38884_(data);
		updateCount();
		initialized = true;
	}

	public static boolean accepts(ItemStack stack) {
		return !stack.m_41619_() && stack.m_41720_().m_142095_();
	}

	private void addPlayerSlot(Inventory inventory, int index, int x, int y) {
		m_38897_(new Slot(inventory, index, x, y) {
			// The slot holding the open bag itself cannot be moved while the menu is open.
			private boolean locked() {
				// Compares stack references, so only the exact stack in the main hand counts as
				// the open bag.
				return owner != null && hand == InteractionHand.MAIN_HAND && owner.m_21205_() == m_7993_();
			}

			@Override
			public boolean m_8010_(Player player) {
				return !locked() && super.m_8010_(player);
			}

			@Override
			public boolean m_5857_(ItemStack stack) {
				return !locked() && super.m_5857_(stack);
			}
		});
	}

	private ItemStack boundBag() {
		// A null hand means the bag is worn and read through `BagEquipment`; otherwise it is the
		// stack in that hand.
		return owner == null ? ItemStack.f_41583_ : hand == null ? BagEquipment.get(owner) : owner.m_21120_(hand);
	}

	@Override
	public boolean m_6875_(Player player) {
		if (owner == null) {
			return true;
		}
		ItemStack bag = boundBag();
		// The menu stays valid only while the same bag (matched by ID), with the same row count,
		// stays in place and access is allowed; an upgrade that changes rows therefore invalidates
		// it.
		return player == owner && owner.m_6084_() && !owner.m_5833_() && bag.m_41720_() instanceof BackpackItem
				&& identity.equals(ElteRel.ID.get(bag)) && BagCapacity.of(bag).rows() == rows()
				&& BagAccess.allowed(owner, bag);
	}

	private void save() {
		// Skipped while batching, on the client, or once the menu is no longer valid, so a bag
		// that was swapped out is never overwritten.
		if (batching || owner == null || !m_6875_(owner))
			return;
		ItemStack bag = boundBag();
		LegacyItems.CONTAINER.set(bag, LegacyContents.fromItems(
				IntStream.range(0, contents.m_6643_()).mapToObj(contents::m_8020_).toList()));
		BackpackAchievements.stored(owner, bag);
		// A worn bag must be set back explicitly; a held bag only needs the inventory marked
		// changed.
		if (hand == null) {
			BagEquipment.set(owner, bag);
		} else {
			owner.m_150109_().m_6596_();
		}
		updateCount();
	}

	private void updateCount() {
		// Counts non-empty stacks across all 252 slots, not just `capacity()`.
		data.m_8050_(1, (int) IntStream.range(0, contents.m_6643_()).mapToObj(contents::m_8020_)
				.filter(stack -> !stack.m_41619_()).count());
	}

	public String color() {
		// The synced index is clamped to 0–7 before lookup.
		return ElteRel.COLORS.get(Math.max(0, Math.min(7, data.m_6413_(0))));
	}

	public int occupied() {
		return data.m_6413_(1);
	}

	public int rows() {
		// Clamped so a missing or bad synced value still gives a row count between the base and
		// maximum.
		return Math.max(BagCapacity.BASE_ROWS, Math.min(BagCapacity.MAX_ROWS, data.m_6413_(2)));
	}

	public int capacity() {
		return rows() * BagCapacity.COLUMNS;
	}

	public BagGroups groups() {
		return groups;
	}

	public int selectedGroup() {
		return selectedGroup;
	}

	public boolean groupsReadOnly() {
		return groupsReadOnly;
	}

	public String groupResult() {
		return groupResult;
	}

	public void clearGroupResult() {
		groupResult = "";
	}

	public BagFeatures features() {
		return features;
	}

	public boolean featuresReadOnly() {
		return featuresReadOnly;
	}

	public boolean locked() {
		return locked;
	}

	public boolean lockOwner() {
		return lockOwner;
	}

	public String featureResult() {
		return featureResult;
	}

	public boolean acceptsSlot(int index, ItemStack stack) {
		return !featuresReadOnly && !groupsReadOnly && BagRouting.permits(features, groups, index, stack);
	}

	public void receiveFeatures(BagFeaturePackets.State state) {
		// Client only; packets for another container id are ignored.
		if (owner != null || state.container() != f_38840_)
			return;
		features = state.features();
		featuresReadOnly = state.readOnly();
		locked = state.locked();
		lockOwner = state.owner();
		featureResult = state.result();
	}

	private void sendFeatures(String result) {
		if (owner != null && ForgeNetwork.ServerPlayNetworking.canSend(owner, BagFeaturePackets.State.TYPE))
			ForgeNetwork.ServerPlayNetworking.send(owner, new BagFeaturePackets.State(f_38840_, features,
					featuresReadOnly, BagAccess.locked(boundBag()), BagAccess.owner(owner, boundBag()), result));
	}

	public boolean featureAction(BagFeaturePackets.Action action, ServerPlayer player) {
		// Rejects actions from anyone but the owner, for a menu that is no longer open, or for
		// another container id.
		if (owner == null || owner != player || player.f_36096_ != this || action.container() != f_38840_ || !m_6875_(player))
			return false;
		String result = "";
		boolean camp = false;
		try {
			// Feature actions are throttled to one per 150 ms.
			long now = System.nanoTime();
			if (now < nextFeatureAction)
				throw new IllegalArgumentException("feature_wait");
			// The deadline is set before the later checks, so a stale or invalid action still uses
			// up the 150 ms window.
			nextFeatureAction = now + 150_000_000L;
			// A revision mismatch means the client acted on outdated state.
			if (action.revision() != features.revision())
				throw new IllegalArgumentException("feature_stale");
			if (!m_142621_().m_41619_())
				throw new IllegalArgumentException("group_cursor");
			if (featuresReadOnly || groupsReadOnly)
				throw new IllegalArgumentException("feature_read_only");
			if (action.operation() == BagFeaturePackets.CAMP) {
				// Camping needs the bedroll module and a worn bag; the menu closes and camping
				// opens only after the state is sent.
				if (!features.bedroll() || hand != null)
					throw new IllegalArgumentException("feature_camp_equipped");
				BagCamping.check(player);
				camp = true;
			} else if (action.operation() >= BagFeaturePackets.SORT) {
				// Operations at or above `SORT` are bulk tools limited to the selected group's
				// slots; `batching` is cleared in `finally` even if a tool throws.
				batching = true;
				try {
					var targets = groupSlots();
					switch (action.operation()) {
						case BagFeaturePackets.SORT -> BagTools.sort(contents, targets);
						case BagFeaturePackets.DEPOSIT -> BagTools.deposit(contents, targets, owner.m_150109_(),
								stack -> accepts(stack) && BagRouting.permits(features.effective(selectedGroup), stack));
						case BagFeaturePackets.RESTOCK -> BagTools.restock(contents, targets, owner.m_150109_());
						default -> throw new IllegalArgumentException("feature_invalid");
					}
				} finally {
					batching = false;
				}
				features = features.modules(features.magnetInstalled(), features.magnetEnabled(), features.pickup(),
						features.bedroll());
				BagFeatureTag.save(boundBag(), features);
				save();
			} else {
				features = BagFeatureActions.apply(features, groups, action, owner, boundBag());
				BagFeatureTag.save(boundBag(), features);
				save();
			}
		} catch (IllegalArgumentException | IllegalStateException error) {
			result = error.getMessage();
			// Only codes shaped like `feature_x` or `group_x` reach the client; any other message,
			// or a null one, becomes `feature_invalid`.
			if (result == null || !result.matches("(?:feature|group)_[a-z_]+"))
				result = "feature_invalid";
		}
		sendFeatures(result);
		m_38946_();
		if (camp && result.isEmpty()) {
			owner.m_6915_();
			BagCamping.open(owner);
		}
		return result.isEmpty();
	}

	public List<Integer> groupSlots() {
		// Slot indices of the selected group, limited to this bag's capacity.
		return groups.slots(selectedGroup, capacity());
	}

	public boolean inSelectedGroup(int index) {
		// Indices beyond `capacity()` count as outside every group, so the unused slots up to 252
		// can never be used.
		return index >= 0 && index < capacity() && groups.owner(index) == selectedGroup;
	}

	public void receiveGroups(BagGroupPackets.State state) {
		if (owner != null || state.container() != f_38840_)
			return;
		groups = state.groups();
		// A selection the new groups lack falls back to group 0.
		selectedGroup = groups.contains(state.selected()) ? state.selected() : 0;
		groupsReadOnly = state.readOnly();
		groupResult = state.result();
	}

	private void sendGroups(String result) {
		if (owner != null && ForgeNetwork.ServerPlayNetworking.canSend(owner, BagGroupPackets.State.TYPE))
			ForgeNetwork.ServerPlayNetworking.send(owner,
					new BagGroupPackets.State(f_38840_, groups, selectedGroup, groupsReadOnly, result));
	}

	@Override
	public void m_150429_() {
		super.m_150429_();
		// Also runs during construction via the superclass; `initialized` holds the packets back
		// until then.
		if (!initialized)
			return;
		sendGroups("");
		sendFeatures("");
	}

	public boolean groupAction(BagGroupPackets.Action action, Player player) {
		if (owner == null || player != owner || action.container() != f_38840_ || owner.f_36096_ != this
				|| !m_6875_(player))
			return false;
		String result = "";
		try {
			if (action.revision() != groups.revision())
				throw new IllegalArgumentException("group_stale");
			if (!m_142621_().m_41619_())
				throw new IllegalArgumentException("group_cursor");
			// Selection is allowed even when read-only; if `groups.group` throws for the id,
			// `selectedGroup` is left unchanged.
			if (action.operation() == BagGroupPackets.SELECT) {
				groups.group(action.group());
				selectedGroup = action.group();
			} else {
				if (groupsReadOnly)
					throw new IllegalArgumentException("group_read_only");
				BagGroups next = switch (action.operation()) {
					// The predicate lets the groups code check which slots are empty when a group
					// claims or changes slots.
					case BagGroupPackets.CREATE -> groups.create(action.name(), action.icon(), action.palette(), action.size(), capacity(),
							slot -> contents.m_8020_(slot).m_41619_());
					case BagGroupPackets.EDIT -> groups.edit(action.group(), action.name(), action.icon(), action.palette(), action.size(),
							capacity(), slot -> contents.m_8020_(slot).m_41619_());
					case BagGroupPackets.REMOVE -> groups.remove(action.group());
					default -> throw new IllegalArgumentException("group_invalid");
				};
				// The new groups are saved to the bag before they are adopted, so a failed save
				// leaves the menu's groups unchanged.
				BagGroupTag.save(boundBag(), next);
				groups = next;
				if (!featuresReadOnly) {
					// Feature settings are trimmed to the groups that still exist and sent
					// separately from the group result.
					features = features.retain(groups);
					BagFeatureTag.save(boundBag(), features);
					sendFeatures("");
				}
				if (action.operation() == BagGroupPackets.CREATE)
					selectedGroup = next.nextId() - 1;
				if (!groups.contains(selectedGroup))
					selectedGroup = 0;
				save();
			}
		} catch (IllegalArgumentException | IllegalStateException error) {
			result = error.getMessage();
			if (result == null || !result.matches("group_[a-z_]+"))
				result = "group_invalid";
		}
		sendGroups(result);
		m_38946_();
		return result.isEmpty();
	}

	public void layout(List<Integer> matches, int firstRow, int visibleRows) {
		layout(matches, firstRow, new BagLayout(9, visibleRows));
	}

	public void layout(List<Integer> matches, int firstRow, BagLayout layout) {
		Arrays.fill(visible, false);
		// Indexes into `matches`, not into storage: with 9 columns, `firstRow` 2 and 4 visible
		// rows, entries 18–53 are shown.
		int start = layout.firstIndex(firstRow);
		int end = Math.min(matches.size(), start + layout.visibleRows() * layout.columns());
		for (int i = start; i < end; i++) {
			int index = matches.get(i);
			// Rejects any index outside the real capacity and leaves the earlier positions already
			// applied.
			if (index < 0 || index >= capacity())
				throw new IllegalArgumentException("Invalid visible storage index");
			visible[index] = true;
			((SlotPosition) f_38839_.get(index)).elterel$position(layout.storageX(i - start),
					layout.storageY(i - start));
		}
		int inventoryY = layout.inventoryY();
		// Player slots follow the layout's inventory y, with the hotbar 58 pixels below the first
		// row.
		for (int i = 0; i < 36; i++)
			((SlotPosition) f_38839_.get(CAPACITY + i)).elterel$position(GRID_X + i % 9 * 18,
					inventoryY + (i < 27 ? i / 9 * 18 : 58));
	}

	@Override
	public void m_150399_(int index, int button, ClickType input, Player player) {
		// Clicks on storage slots outside the selected group are dropped before the superclass
		// sees them.
		if (!m_6875_(player) || index >= 0 && index < CAPACITY && !inSelectedGroup(index))
			return;
		// Swapping into the hand that holds the open bag is blocked.
		if (hand == InteractionHand.MAIN_HAND && input == ClickType.SWAP && owner != null
				&& button == owner.m_150109_().f_35977_)
			return;
		if (hand == InteractionHand.OFF_HAND && input == ClickType.SWAP && button == 40)
			return;
		super.m_150399_(index, button, input, player);
		// Saves after every accepted click, whatever the click type.
		save();
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		if (index < 0 || index >= f_38839_.size() || index < CAPACITY && !inSelectedGroup(index) || !m_6875_(player))
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_() || !slot.m_8010_(player))
			return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack result = stack.m_41777_();
		// Items moving from the player into the bag must pass `accepts` and the selected group's
		// routing, and neither settings block may be read-only.
		if (index >= CAPACITY && (!accepts(stack) || featuresReadOnly || groupsReadOnly
				|| !BagRouting.permits(features.effective(selectedGroup), stack)))
			return ItemStack.f_41583_;
		// Storage items go to the player range, searched from the end; player items go only into
		// the selected group.
		if (index < CAPACITY ? !m_38903_(stack, CAPACITY, f_38839_.size(), true) : !moveToGroup(stack))
			return ItemStack.f_41583_;
		if (stack.m_41619_()) {
			slot.m_269060_(ItemStack.f_41583_);
		} else {
			slot.m_6654_();
		}
		slot.m_142406_(player, stack);
		save();
		return result;
	}

	private boolean moveToGroup(ItemStack stack) {
		boolean changed = false;
		var targets = groupSlots();
		for (int index : targets)
			if (!stack.m_41619_() && f_38839_.get(index).m_6657_())
				changed = m_38903_(stack, index, index + 1, false) || changed;
		for (int index : targets)
			if (!stack.m_41619_() && !f_38839_.get(index).m_6657_())
				changed = m_38903_(stack, index, index + 1, false) || changed;
		return changed;
	}

	@Override
	public void m_6877_(Player player) {
		// Saves before the superclass close handling runs.
		save();
		super.m_6877_(player);
	}
}
