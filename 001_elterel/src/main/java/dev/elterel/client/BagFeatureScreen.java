/*
 * Shows a four-tab settings panel for a bag menu: item filters, add-on modules, password lock and
 * sorting tools. Each server-side change is sent as one BagFeaturePackets.Action built in send,
 * carrying the menu's container id, the feature revision, the current scope and the edit. The
 * pending flag then disables the buttons until received is called. Widgets are recreated on every
 * state change by rebuilding the screen, so edit state lives in fields (tab, scope, mode, entries,
 * entry, feedback) rather than in widgets. Render draws the frame and per-tab hints before the
 * widgets, and tick closes the screen once the player's open menu is no longer this one.
 */
package dev.elterel.client;

import dev.elterel.BagFeaturePackets;
import dev.elterel.BagFeatures;
import dev.elterel.BagFilter;
import dev.elterel.BagMenu;
import dev.elterel.platform.ClientHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagFeatureScreen extends Screen {
    private final BagScreen parent;
    private final BagMenu menu;
    /**
     * Panel bounds, recomputed in init from the window size; rowY and render both read them.
     */
    private int x, y, w, h;
    /**
     * The tab value is 0 for filters, 1 for modules, 2 for access and 3 for tools; init throws for
     * any other value.
     */
    private int tab;
    private int scope = -1;
    /**
     * mode and entries are a local working copy of the filter in scope; clicks change them, and
     * they reach the server only when Save sends them.
     */
    private int mode;
    private final List<String> entries = new ArrayList<>();
    /**
     * entry mirrors the item id box so typed text survives rebuilds; feedback holds a translation
     * key suffix, empty for none.
     */
    private String entry = "";
    private String feedback = "";
    /**
     * True between send and received; while it is set, send refuses new requests and button()
     * creates every button inactive.
     */
    private boolean pending;
    private EditBox password;

    public BagFeatureScreen(BagScreen parent) {
        super(tr("feature_title"));
        this.parent = parent;
        this.menu = parent.m_6262_();
        loadFilter();
    }

    private static Component tr(String key, Object... args) {
        return Component.m_237110_("elterel." + key, args);
    }

    public int tab() { return tab; }
    public int scope() { return scope; }

    /**
     * Rows sit closer together on short panels: with h below 270, rows start at y+68, y+103 and
     * y+138; otherwise at y+76, y+124 and y+172.
     */
    private int rowY(int row) {
        return this.y + (this.h < 270 ? 68 + row * 35 : 76 + row * 48);
    }

    public void selectTab(int value) {
        this.tab = value;
        feedback = "";
        this.m_232761_();
    }

    // scope -1 is the global filter, -2 the magnet filter, anything else a group id
    private void loadFilter() {
        BagFilter source = scope == -1 ? menu.features().global()
                : scope == -2 ? menu.features().magnet() : menu.features().local(scope);
        // Mode is copied and entries is refilled from the source's list, so local edits stay in
        // this screen until a save succeeds; the item id text is cleared too.
        mode = source.mode();
        entries.clear();
        entries.addAll(source.entries());
        entry = "";
    }

    private BagButton button(int left, int top, int width, Component label, Runnable action) {
        BagButton value = m_142416_(new BagButton(left, top, width, 18, label, action));
        // Every button made here starts inactive while a request is pending; callers may narrow
        // this further.
        value.f_93623_ = !pending;
        return value;
    }

    public void send(int operation, int filterMode, String text) {
        // Returns without sending if a request is already in flight or the channel can't send;
        // feedback is left unchanged in both cases.
        if (pending) return;
        if (!ClientHooks.ClientPlayNetworking.canSend(BagFeaturePackets.Action.TYPE)) {
            return;
        }
        feedback = "";
        pending = true;
        // The client's last-seen feature revision and the current scope go with every operation,
        // whether it is a filter save or not.
        ClientHooks.ClientPlayNetworking.send(new BagFeaturePackets.Action(
                menu.f_38840_, menu.features().revision(), operation, scope, filterMode, text));
        // The field is cleared only after the packet is built, so the LOCK button's lambda has
        // already read the typed password.
        if (password != null) password.m_94144_("");
        this.m_232761_();
    }

    public void received() {
        pending = false;
        // An empty featureResult means success: feedback becomes feature_saved and the filter is
        // reloaded from the menu's updated features. Otherwise the result key is shown and local
        // edits are kept.
        feedback = menu.featureResult().isEmpty() ? "feature_saved" : menu.featureResult();
        if (menu.featureResult().isEmpty()) loadFilter();
        this.m_232761_();
    }

    @Override
    protected void m_7856_() {
        // The panel fills the window minus a 6-pixel margin per side, capped at 420 by 326, and is
        // centred.
        w = Math.min(420, f_96543_ - 12);
        h = Math.min(326, f_96544_ - 12);
        x = (f_96543_ - w) / 2;
        y = (f_96544_ - h) / 2;
        // Four tab cells share the inner width; at w 420 each cell is (420-28)/4 = 98 px, holding
        // a 95-px button. The current tab's button is disabled.
        int cellWidth = (w - 28) / 4;
        for (int index = 0; index < 4; index++) {
            int selected = index;
            BagButton tabButton = button(x + 14 + index * cellWidth, y + 36, cellWidth - 3,
                    tr(new String[]{"feature_filters", "feature_modules", "feature_access", "feature_tools"}[index]),
                    () -> selectTab(selected));
            tabButton.f_93623_ = index != tab && !pending;
        }
        switch (tab) {
            case 0 -> filters();
            case 1 -> modules();
            case 2 -> access();
            case 3 -> tools();
            default -> throw new IllegalStateException();
        }
        // Back goes through m_7379_, which returns to the parent bag screen rather than closing.
        button(x + 14, y + h - 25, 82, tr("feature_back"), this::m_7379_);
    }

    private void filters() {
        int cellWidth = (w - 28) / 3;
        // The middle scope is whatever group the menu has selected, so the group button loads that
        // group's filter.
        int[] scopes = {-1, menu.selectedGroup(), -2};
        String[] keys = {"feature_global", "feature_group", "feature_magnet"};
        for (int index = 0; index < 3; index++) {
            int target = scopes[index];
            BagButton scopeButton = button(x + 14 + index * cellWidth, y + 66, cellWidth - 3, tr(keys[index]), () -> {
                scope = target; feedback = ""; loadFilter(); this.m_232761_();
            });
            // The scope already shown is disabled, and so is every scope while pending.
            scopeButton.f_93623_ = !pending && target != scope;
        }
        // Cycles mode 0, 1, 2 and back to 0 locally; the value is stored only when saved.
        button(x + 14, y + 86, w - 28, tr("feature_mode_" + mode), () -> { mode = (mode + 1) % 3; this.m_232761_(); });
        EditBox id = m_142416_(new EditBox(f_96547_, x + 14, y + 109, w - 114, 18, tr("feature_item_id")));
        id.m_94199_(129);
        // The box is seeded from entry before the responder is attached, and the responder then
        // keeps entry current for the next rebuild.
        id.m_257771_(tr("feature_item_id")); id.m_94144_(entry); id.m_94151_(text -> entry = text);
        button(x + w - 95, y + 109, 35, Component.m_237113_("+"), () -> addEntry(entry));
        // Pick opens the icon picker starting at minecraft:chest and passes the chosen id to
        // addEntry.
        button(x + w - 56, y + 109, 42, tr("feature_pick"), () ->
                ClientPlatform.setScreen(f_96541_, new BagGroupIconPicker(this, menu, "minecraft:chest", this::addEntry)));
        // Up to 9 columns of 22-px cells, fewer on a narrow panel; at w 420, (420-28)/22 = 17, so
        // 9 columns are used.
        int columns = Math.min(9, (w - 28) / 22);
        int gridX = x + 14;
        for (int index = 0; index < BagFilter.MAX_ENTRIES; index++) {
            int remove = index;
            String value = index < entries.size() ? entries.get(index) : "";
            ItemStack icon;
            // Entries starting with # get one fixed icon, empty cells an empty stack, and other
            // ids their icon from BagScreen.groupIcon.
            if (value.startsWith("#")) icon = new ItemStack(Items.f_42656_);
            else if (value.isEmpty()) icon = ItemStack.f_41583_;
            else icon = BagScreen.groupIcon(value);
            // Clicking a filled cell removes that entry and later entries shift down one cell;
            // clicking an empty cell does nothing because its index is not below entries.size().
            BagIconButton cell = m_142416_(new BagIconButton(gridX + index % columns * 22,
                    y + 137 + index / columns * 22, icon, 0x211B16, false,
                    value.isEmpty() ? tr("feature_empty_filter") : tr("feature_remove_entry", value),
                    () -> { if (remove < entries.size()) { entries.remove(remove); this.m_232761_(); } }));
            cell.f_93623_ = !pending;
        }
        // Saves the working copy with entries joined by commas; disabled when either features or
        // groups are read-only.
        BagButton saveFilter = button(x + w - 110, y + h - 25, 96, tr("group_save"),
                () -> send(BagFeaturePackets.FILTER, mode, String.join(",", entries)));
        saveFilter.f_93623_ = !pending && !menu.featuresReadOnly() && !menu.groupsReadOnly();
    }

    private void addEntry(String value) {
        // The full check runs first, so any add to a full list reports feature_filter_full, even
        // blank or duplicate text. Input is trimmed and lower-cased, so " Minecraft:Stone " is
        // stored as "minecraft:stone". Blank input is ignored, and a duplicate is not added twice
        // but still clears the box.
        if (entries.size() >= BagFilter.MAX_ENTRIES) { feedback = "feature_filter_full"; return; }
        String clean = value.strip().toLowerCase(Locale.ROOT);
        if (clean.isEmpty()) return;
        if (!entries.contains(clean)) entries.add(clean);
        entry = ""; this.m_232761_();
    }

    private void modules() {
        BagFeatures features = menu.features();
        int width = w - 76;
        // Each row's button picks its label and packet from the module state: an uninstalled
        // magnet or bedroll offers its install packet, an installed magnet toggles MAGNET, an
        // installed bedroll sends CAMP, and pickup always toggles.
        button(x + 58, rowY(0), width, tr(features.magnetInstalled()
                        ? features.magnetEnabled() ? "feature_magnet_on" : "feature_magnet_off"
                        : "feature_install_magnet"),
                () -> send(features.magnetInstalled() ? BagFeaturePackets.MAGNET : BagFeaturePackets.INSTALL_MAGNET, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_lodestone_cost")));
        button(x + 58, rowY(1), width,
                tr(features.pickup() ? "feature_pickup_on" : "feature_pickup_off"),
                () -> send(BagFeaturePackets.PICKUP, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_pickup_hint")));
        button(x + 58, rowY(2), width,
                tr(features.bedroll() ? "feature_camp" : "feature_install_bedroll"),
                () -> send(features.bedroll() ? BagFeaturePackets.CAMP : BagFeaturePackets.INSTALL_BEDROLL, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_bedroll_cost")));
    }

    private void access() {
        // Reassigned on each build of the access tab; send clears it after every request so the
        // typed password does not stay in the box.
        password = m_142416_(new EditBox(f_96547_, x + 14, y + 102, w - 28, 20, tr("feature_password")));
        password.m_94199_(64);
        password.m_257771_(tr("feature_password"));
        mask(password);
        BagButton setLock = button(x + 14, y + 132, w - 28,
                tr(menu.locked() ? "feature_change_password" : "feature_set_password"),
                () -> send(BagFeaturePackets.LOCK, 0, password.m_94155_()));
        // Setting or changing the password needs the bag unlocked or the player to be the lock
        // owner, and the field is editable under the same rule. Removing the lock needs the bag
        // locked and the player to be the owner.
        setLock.f_93623_ = !pending && (!menu.locked() || menu.lockOwner());
        BagButton removeLock = button(x + 14, y + 156, w - 28, tr("feature_remove_lock"),
                () -> send(BagFeaturePackets.REMOVE_LOCK, 0, ""));
        removeLock.f_93623_ = !pending && menu.locked() && menu.lockOwner();
        password.m_94186_(!menu.locked() || menu.lockOwner());
    }

    /**
     * Only the displayed text is replaced, with one * per character; the value read by m_94155_ is
     * still the typed text.
     */
    public static void mask(EditBox field) {
        field.m_94149_((value, first) ->
                FormattedCharSequence.m_13714_("*".repeat(value.length()), Style.f_131099_));
    }

    private void tools() {
        button(x + 58, rowY(0), w - 76, tr("feature_sort"), () -> send(BagFeaturePackets.SORT, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_sort_hint")));
        button(x + 58, rowY(1), w - 76, tr("feature_deposit"), () -> send(BagFeaturePackets.DEPOSIT, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_deposit_hint")));
        button(x + 58, rowY(2), w - 76, tr("feature_restock"), () -> send(BagFeaturePackets.RESTOCK, 0, ""))
                .m_257544_(Tooltip.m_257550_(tr("feature_restock_hint")));
    }

    @Override
    public void m_86600_() {
        // Closes every screen once the player is gone or a different menu is open.
        if (f_96541_.f_91074_ == null || f_96541_.f_91074_.f_36096_ != menu) {
            ClientPlatform.setScreen(f_96541_, null);
        }
    }

    /**
     * Returns false, so the game is not paused while this screen is open.
     */
    @Override
    public boolean m_7043_() { return false; }

    /**
     * Closing returns to the parent bag screen instead of leaving the menu.
     */
    @Override
    public void m_7379_() { ClientPlatform.setScreen(f_96541_, parent); }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        LegacyInput.KeyEvent event = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        // Escape is caught here so it goes back to the parent; other keys take the normal path.
        if (event.isEscape()) { m_7379_(); return true; }
        return super.m_7933_(event.key(), event.scanCode(), event.modifiers());
    }

    @Override
    public void m_280273_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The screen is dimmed first in render, under the frame and text.
    }

    private void lines(GuiGraphics g, Component value, int left, int top, int width, int limit) {
        for (FormattedCharSequence line : f_96547_.m_92923_(value, width)) {
            if (top + 9 > limit) break;
            g.m_280649_(f_96547_, line, left, top, 0xFFAD9C81, false);
            top += 11;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window here because the background hook draws nothing, then draws the
        // frame, the title rule and the title.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0090807);
        BagScreen.frame(g, x, y, w, h);
        g.m_280509_(x + 10, y + 29, x + w - 10, y + 31, 0xFF9D302B);
        g.m_280614_(f_96547_, f_96539_, x + 14, y + 13, 0xFFE6D8BF, false);
        if (tab == 0) {
            int columns = Math.min(9, (w - 28) / 22);
            int rows = (BagFilter.MAX_ENTRIES + columns - 1) / columns;
            // The hint begins 6 px below the grid, which starts at y+137 and has rows of 22 px,
            // with the row count rounded up from MAX_ENTRIES over columns.
            int top = y + 143 + rows * 22;
            lines(g, scope >= 0 ? tr("feature_group_priority")
                    : scope == -2 ? tr("feature_magnet_hint") : tr("feature_global_hint"),
                    x + 14, top, w - 28, y + h - 59);
        }
        if (tab == 1) {
            Item[] icons = {Items.f_42790_, Items.f_42155_, Items.f_42454_};
            String[] hints = {"feature_lodestone_cost", "feature_pickup_hint", "feature_bedroll_cost"};
            for (int index = 0; index < 3; index++) {
                int top = rowY(index);
                g.m_280480_(new ItemStack(icons[index]), x + 25, top + 1);
                // Each hint sits 22 px under its row's button and is cut off at the next row, 32
                // or 44 px down, or above the status line.
                lines(g, tr(hints[index]), x + 58, top + 22, w - 76,
                        Math.min(y + h - 59, top + (h < 270 ? 32 : 44)));
            }
        }
        if (tab == 2) {
            g.m_280480_(new ItemStack(menu.locked() ? Items.f_42109_ : Items.f_42749_), x + 14, y + 73);
            g.m_280614_(f_96547_, tr(menu.locked() ? "feature_locked" : "feature_unlocked"), x + 38, y + 77, 0xFFE6D8BF, false);
            lines(g, tr("feature_access_hint"), x + 14, y + 186, w - 28, y + h - 59);
        }
        if (tab == 3) {
            Item[] icons = {Items.f_42009_, Items.f_42155_, Items.f_42406_};
            String[] hints = {"feature_sort_hint", "feature_deposit_hint", "feature_restock_hint"};
            for (int index = 0; index < 3; index++) {
                int top = rowY(index);
                g.m_280480_(new ItemStack(icons[index]), x + 25, top + 1);
                lines(g, tr(hints[index]), x + 58, top + 22, w - 76,
                        Math.min(y + h - 59, top + (h < 270 ? 32 : 44)));
            }
        }
        // The status line shows pending first, then feedback, then the default hint, trimmed to
        // the inner width; no feedback and feature_saved share one colour, and any other feedback
        // key uses another.
        g.m_280056_(f_96547_, f_96547_.m_92834_((pending ? tr("feature_pending")
                        : feedback.isEmpty() ? tr("feature_settings_hint") : tr(feedback)).getString(), w - 28),
                x + 14, y + h - 45, feedback.isEmpty() || feedback.equals("feature_saved") ? 0xFF8DB99A : 0xFFFFB7A3, false);
        // Widgets are drawn last, over the frame and hints.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
