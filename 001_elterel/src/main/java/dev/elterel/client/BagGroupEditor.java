/*
 * Creates, edits or removes one item group's name, slot count, colour and icon in a dialog over
 * the bag screen. The edit values live in fields so they survive widget rebuilds. capacityPreview
 * recomputes the slot budget from them on every call, feeding the meters, the save button's state
 * and the notices. send hands the request to the parent's groupAction. tick then waits either for
 * the group revision to change, which returns to the parent, or for a group result, which is shown
 * as an error.
 */
package dev.elterel.client;

import dev.elterel.BagGroupPackets;
import dev.elterel.BagGroups;
import dev.elterel.BagMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Dialog for creating, editing or removing one item group; group id and starting values are
 * captured once, when the dialog opens.
 */
public final class BagGroupEditor extends Screen {
    private final BagScreen parent;
    private final BagMenu menu;
    /**
     * create picks the packet (CREATE or EDIT), the starting values and whether removal is
     * offered.
     */
    private final boolean create;
    private final int groupId;
    /**
     * The group revision when the request was sent; a change while it is pending counts as that
     * request being applied.
     */
    private int revision;
    private int x;
    private int y;
    private int w;
    private int h;
    private int palette;
    private String name;
    /**
     * size is kept as the raw box text and handed to the preview unparsed; the preview decides
     * whether it is valid.
     */
    private String size;
    private String icon;
    private EditBox nameBox;
    private EditBox sizeBox;
    private BagButton save;
    /**
     * Set by the first click on remove; it relabels that button, disables save and is passed into
     * the preview.
     */
    private boolean confirming;
    private boolean pending;
    private String feedback = "";

    public BagGroupEditor(BagScreen parent, boolean create) {
        super(Component.m_237115_(create
                ? "elterel.group_create" : "elterel.group_edit"));
        this.parent = parent;
        this.menu = parent.m_6262_();
        this.create = create;
        // groupId is the selected group even when creating, and it is passed to the preview and to
        // the request either way.
        groupId = menu.selectedGroup();
        var group = menu.groups().group(groupId);
        // A new group starts with a numbered name from nextId, 9 slots, minecraft:chest and
        // palette 0. An edit starts from the group's current values, with size taken from its slot
        // count.
        name = create ? Component.m_237110_("elterel.group_number",
                menu.groups().nextId()).getString() : group.name();
        size = create ? "9" : Integer.toString(menu.groupSlots().size());
        icon = create ? "minecraft:chest" : group.icon();
        palette = create ? 0 : group.palette();
    }

    private Component tr(String key) {
        return Component.m_237115_("elterel." + key);
    }

    private Component tr(String key, Object... args) {
        return Component.m_237110_("elterel." + key, args);
    }

    public BagCapacityView.Preview capacityPreview() {
        return BagCapacityView.preview(menu, create, groupId, size, name, icon,
                palette, confirming);
    }

    private Component capacityDetails() {
        var preview = capacityPreview();
        return tr("capacity_limits", preview.available(), preview.maximum()).m_6881_()
                .m_130946_("\n").m_7220_(tr("capacity_change", preview.before().slots(),
                        preview.requested())).m_130946_("\n")
                .m_7220_(tr("capacity_returned", preview.returned())).m_130946_("\n")
                .m_7220_(tr("capacity_slots_hint"));
    }

    private void refreshSave() {
        // save is null until init has run. Saving needs no pending request, no removal being
        // confirmed, writable groups and a valid preview; this is rechecked on each keystroke and
        // each tick.
        if (save != null) {
            save.f_93623_ = !pending && !confirming && !menu.groupsReadOnly()
                    && capacityPreview().valid();
        }
    }

    private BagButton button(int left, int top, int width, Component label, Runnable action) {
        return m_142416_(new BagButton(left, top, width, 18, label, action));
    }

    @Override
    protected void m_7856_() {
        w = Math.min(400, f_96543_ - 16);
        h = Math.min(320, f_96544_ - 16);
        x = (f_96543_ - w) / 2;
        y = (f_96544_ - h) / 2;
        nameBox = m_142416_(new EditBox(f_96547_, x + 14, y + 42, w - 120, 18,
                tr("group_name")));
        nameBox.m_94199_(BagGroups.MAX_NAME);
        nameBox.m_94144_(name);
        nameBox.m_94151_(value -> { name = value; refreshSave(); });
        sizeBox = m_142416_(new EditBox(f_96547_, x + w - 92, y + 42, 78, 18,
                tr("group_size_label")));
        // Three characters cap the typed size at 999. Group 0's size can be edited only while
        // creating, and group 0 never gets a remove button.
        sizeBox.m_94199_(3);
        sizeBox.m_94144_(size);
        sizeBox.m_94151_(value -> { size = value; feedback = ""; refreshSave(); });
        sizeBox.m_94186_(create || groupId != 0);
        for (int index = 0; index < BagGroups.PALETTE.size(); index++) {
            int selected = index;
            // Picking a swatch rebuilds the widgets so the highlight moves to the new index.
            BagPaletteButton swatch = m_142416_(new BagPaletteButton(x + 14 + index * 20,
                    y + 79, BagGroups.PALETTE.get(index), index == palette, tr("group_color"),
                    () -> { palette = selected; m_232761_(); }));
            swatch.m_257544_(Tooltip.m_257550_(tr("group_color")));
        }
        // The picker's callback only replaces icon; render draws the new icon from that field.
        button(x + 38, y + 112, w - 52, tr("group_choose_icon"), () ->
                ClientPlatform.setScreen(f_96541_, new BagGroupIconPicker(this, menu, icon, value -> icon = value)));
        // The three meters stack 18 px apart on dialogs shorter than 270 and 21 px apart
        // otherwise, and share one multi-line tooltip from capacityDetails.
        int meterOffset = h < 270 ? 18 : 21;
        m_142416_(new BagCapacityMeter(x + 14, y + 132, w - 28, tr("capacity_bag"),
                () -> capacityPreview().total(), this::capacityDetails));
        m_142416_(new BagCapacityMeter(x + 14, y + 132 + meterOffset, w - 28,
                tr("capacity_preview"), () -> capacityPreview().group(), this::capacityDetails));
        m_142416_(new BagCapacityMeter(x + 14, y + 132 + meterOffset * 2, w - 28,
                tr("capacity_first_after"), () -> capacityPreview().first(), this::capacityDetails));
        button(x + 14, y + h - 24, 70, tr("group_cancel"), this::m_7379_);
        save = button(x + w - 84, y + h - 24, 70, tr("group_save"),
                () -> send(create ? BagGroupPackets.CREATE : BagGroupPackets.EDIT));
        refreshSave();
        if (!create && groupId != 0) {
            // Removal takes two clicks: the first sets confirming and rebuilds, and the second
            // sends REMOVE.
            BagButton remove = button(x + w - 166, y + h - 24, 76,
                    tr(confirming ? "group_confirm_remove" : "group_remove"), () -> {
                if (confirming) send(BagGroupPackets.REMOVE);
                else { confirming = true; m_232761_(); }
            });
            remove.f_93623_ = !pending && !menu.groupsReadOnly();
        }
    }

    // operation 1 creates, 2 edits, 3 removes the group
    private void send(int action) {
        // An invalid preview is turned into an IllegalArgumentException, so it shares the
        // group_invalid path with any such exception from the preview or the request.
        if (pending) return;
        try {
            var preview = capacityPreview();
            if (!preview.valid()) throw new IllegalArgumentException();
            // Removal always asks for 0 slots; create and edit ask for the preview's requested
            // size.
            int requestedSize = action == BagGroupPackets.REMOVE ? 0 : preview.requested();
            revision = menu.groups().revision();
            pending = parent.groupAction(action, groupId, requestedSize, name, icon, palette);
            // If groupAction reports that nothing was sent, no request is pending and
            // group_read_only is shown.
            if (!pending) feedback = "group_read_only";
            m_232761_();
        } catch (IllegalArgumentException error) {
            feedback = "group_invalid";
        }
    }

    @Override
    public void m_86600_() {
        // Closes every screen once the player is gone or has another menu open.
        if (f_96541_.f_91074_ == null || f_96541_.f_91074_.f_36096_ != menu) {
            ClientPlatform.setScreen(f_96541_, null);
            return;
        }
        if (pending) {
            // Any revision change counts as applied: the dialog returns to the parent first and
            // then tells it the groups changed.
            if (menu.groups().revision() != revision) {
                ClientPlatform.setScreen(f_96541_, parent);
                parent.groupsChanged();
                return;
            }
            // A non-empty group result ends the wait and is shown as the notice; the dialog stays
            // open for another try.
            if (!menu.groupResult().isEmpty()) {
                pending = false;
                feedback = menu.groupResult();
                m_232761_();
            }
        }
        // Runs every tick so save follows server-side changes to the preview or to read-only
        // state.
        refreshSave();
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() { ClientPlatform.setScreen(f_96541_, parent); }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        LegacyInput.KeyEvent event = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        if (event.isEscape()) { m_7379_(); return true; }
        return super.m_7933_(event.key(), event.scanCode(), event.modifiers());
    }

    @Override
    public void m_280273_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The screen is dimmed first in render, under the frame and text.
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window here because the background hook draws nothing.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xB0090807);
        BagScreen.frame(graphics, x, y, w, h);
        graphics.m_280614_(f_96547_, f_96539_, x + 14, y + 13, 0xFFE6D8BF, false);
        graphics.m_280614_(f_96547_, tr("group_name"), x + 14, y + 30, 0xFFAD9C81, false);
        graphics.m_280614_(f_96547_, tr("group_size_label"), x + w - 92, y + 30, 0xFFAD9C81, false);
        graphics.m_280614_(f_96547_, tr("group_color"), x + 14, y + 66, 0xFFAD9C81, false);
        graphics.m_280614_(f_96547_, tr("group_icon"), x + 14, y + 100, 0xFFAD9C81, false);
        graphics.m_280480_(BagScreen.groupIcon(icon), x + 14, y + 113);
        var preview = capacityPreview();
        // Taller dialogs add text: from h 270 the limits, change and returned counts, and from h
        // 300 also the allocation bar.
        if (h >= 270) {
            graphics.m_280614_(f_96547_, tr("capacity_limits", preview.available(), preview.maximum()),
                    x + 14, y + 197, 0xFFAD9C81, false);
            graphics.m_280614_(f_96547_, tr("capacity_change", preview.before().slots(),
                    preview.requested()), x + 14, y + 211, 0xFFE6D8BF, false);
            graphics.m_280614_(f_96547_, tr("capacity_returned", preview.returned()),
                    x + 14, y + 225, 0xFFAD9C81, false);
            if (h >= 300) {
                int left = x + 14;
                int used = 0;
                for (var item : preview.allocation().groups()) {
                    used += preview.allocation().slots(item.id(), menu.capacity()).size();
                    // Each group's segment ends at its cumulative share of capacity, so segments
                    // meet without rounding gaps; with w 400 and capacity 54, a first group of 9
                    // slots ends at x + 14 + 372*9/54 = x + 76.
                    int right = x + 14 + (w - 28) * used / menu.capacity();
                    graphics.m_280509_(left, y + 240, right, y + 247, 0xFF000000
                            | BagGroups.PALETTE.get(item.palette()));
                    left = right;
                }
                graphics.m_280509_(x + 14, y + 247, x + w - 14, y + 248, 0xFF65523B);
            }
        }
        // Feedback outranks preview errors. A group_space error shows the shortfall, never below
        // 0: requested 27 with maximum 18 gives 9. A valid preview with no feedback shows no
        // notice.
        Component notice = !feedback.isEmpty() ? tr(feedback)
                : !preview.valid()
                ? preview.error().equals("group_space")
                ? tr("capacity_shortage", Math.max(0, preview.requested() - preview.maximum()))
                : tr(preview.error()) : null;
        Component help = confirming ? tr("group_remove_hint") : tr("group_resize_hint");
        // Help text starts below the bar's position and stops before the notice line, 10 px per
        // line.
        int bottom = y + (h >= 300 ? 256 : 240);
        for (FormattedCharSequence line : f_96547_.m_92923_(help, w - 28)) {
            if (bottom + 9 > y + h - 39) break;
            graphics.m_280649_(f_96547_, line, x + 14, bottom, 0xFFAD9C81, false);
            bottom += 10;
        }
        if (notice != null) {
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(notice.getString(), w - 28),
                    x + 14, y + h - 37, 0xFFFFB7A3, false);
        }
        // Flushes the drawing queued so far before the widgets are drawn on top.
        graphics.m_280262_();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
