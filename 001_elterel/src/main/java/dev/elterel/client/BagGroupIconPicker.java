/*
 * Lets the player pick an item whose registry key is handed to the choose callback as an icon
 * string. Setup builds a search box, a cancel button and two page arrows, then refresh filters the
 * registered items (skipping Items.f_41852_) by id or display name, wraps the page number and
 * rebuilds one BagIconButton per visible item in a grid of 23-pixel cells. Editing the search
 * resets to page 0; the arrows step the page and leave refresh to wrap it. Choosing or cancelling
 * returns to parent, while a per-tick check closes everything once the player's open menu is no
 * longer menu.
 */
package dev.elterel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagGroupIconPicker extends Screen {
    private final Screen parent;
    private final AbstractContainerMenu menu;
    private final Consumer<String> choose;
    private final String selected;
    /**
     * Kept as a field so that running setup again refills the search box with the same text.
     */
    private String query = "";
    /**
     * Zero-based page index; arrow clicks can push it out of range until refresh wraps it.
     */
    private int page;
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Filtered result of the last refresh; when empty, the no-results text is drawn.
     */
    private List<Item> items = List.of();

    public BagGroupIconPicker(final Screen parent, final AbstractContainerMenu menu, final String selected,
            final Consumer<String> choose) {
        super(Component.m_237115_("elterel.group_icon"));
        this.parent = parent;
        this.menu = menu;
        this.selected = selected;
        this.choose = choose;
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 400 by 320 and keeps 8 pixels on each side when f_96543_ or
        // f_96544_ is smaller; for example, 300 gives w 284 and x 8.
        this.w = Math.min(400, this.f_96543_ - 16);
        this.h = Math.min(320, this.f_96544_ - 16);
        this.x = (this.f_96543_ - this.w) / 2;
        this.y = (this.f_96544_ - this.h) / 2;
        final EditBox search = this.m_142416_(
                new EditBox(this.f_96547_, this.x + 14, this.y + 36, this.w - 28, 18, this.f_96539_));
        search.m_94199_(128);
        search.m_257771_(Component.m_237115_("elterel.group_icon_search"));
        search.m_94144_(this.query);
        // Any edit restarts at the first page, so the index cannot point past a shorter result
        // list.
        search.m_94151_(value -> {
            this.query = value;
            this.page = 0;
            this.refresh();
        });
        this.m_142416_(new BagButton(this.x + 14, this.y + this.h - 25, 70, 18,
                Component.m_237115_("elterel.group_cancel"), this::m_7379_));
        this.m_142416_(new BagButton(this.x + this.w - 42, this.y + this.h - 25, 28, 18,
                Component.m_237113_(">"), () -> {
                    this.page++;
                    this.refresh();
                }));
        this.m_142416_(new BagButton(this.x + this.w - 74, this.y + this.h - 25, 28, 18,
                Component.m_237113_("<"), () -> {
                    this.page--;
                    this.refresh();
                }));
        // Fills the grid for the current query.
        this.refresh();
    }

    private void refresh() {
        final String needle = this.query.strip().toLowerCase(Locale.ROOT);
        final ArrayList<Item> result = new ArrayList<>();
        for (final Item item : BuiltInRegistries.f_257033_) {
            if (item == Items.f_41852_) {
                continue;
            }
            // A blank needle keeps every item; otherwise an item stays if its registry id string
            // or its lower-cased display name contains the needle.
            if (!needle.isEmpty()
                    && !BuiltInRegistries.f_257033_.m_7981_(item).toString().contains(needle)
                    && !new ItemStack(item).m_41786_().getString().toLowerCase(Locale.ROOT)
                            .contains(needle)) {
                continue;
            }
            result.add(item);
        }
        this.items = List.copyOf(result);
        // Cells are 23 pixels wide (a 20-pixel button plus gap); w 400 gives 372/23 = 16 columns
        // and h 320 gives 226/23 = 9 rows, so a page holds 144 icons.
        final int columns = Math.max(1, (this.w - 28) / 23);
        final int rows = Math.max(1, (this.h - 94) / 23);
        final int count = columns * rows;
        // floorMod wraps in both directions: 300 matches at 144 per page make 3 pages, so page -1
        // becomes 2 and page 3 becomes 0; the max keeps the divisor at 1 when nothing matched.
        this.page = Math.floorMod(this.page, Math.max(1, (this.items.size() + count - 1) / count));
        // Loops over a copy because removing widgets changes the children list; only icon buttons
        // are removed, so search and navigation survive.
        for (final GuiEventListener child : new ArrayList<>(this.m_6702_())) {
            if (child instanceof BagIconButton) {
                this.m_169411_(child);
            }
        }
        for (int i = this.page * count; i < Math.min(this.items.size(), (this.page + 1) * count); i++) {
            final Item item = this.items.get(i);
            final int cell = i - this.page * count;
            final String key = BuiltInRegistries.f_257033_.m_7981_(item).toString();
            // The grid starts 65 below the top, under the search box; the remainder of cell picks
            // the column and the quotient picks the row, and a button is highlighted when its key
            // equals selected.
            this.m_142416_(new BagIconButton(this.x + 14 + cell % columns * 23,
                    this.y + 65 + cell / columns * 23, new ItemStack(item), 0x26201A, key.equals(this.selected),
                    new ItemStack(item).m_41786_(), () -> {
                        // The key is reported before returning to parent.
                        this.choose.accept(key);
                        this.m_7379_();
                    }));
        }
    }

    @Override
    public void m_86600_() {
        // Closes completely, rather than returning to parent, when there is no player or the
        // player's open menu differs from the one this picker was opened for.
        if (this.f_96541_.f_91074_ == null || this.f_96541_.f_91074_.f_36096_ != this.menu) {
            ClientPlatform.setScreen(this.f_96541_, null);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        ClientPlatform.setScreen(this.f_96541_, this.parent);
    }

    @Override
    public boolean m_7933_(final int key, final int scanCode, final int modifiers) {
        final LegacyInput.KeyEvent event = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        // Escape goes back to parent instead of closing everything; other keys get the default
        // handling, such as typing into the focused search box.
        if (event.isEscape()) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(event.key(), event.scanCode(), event.modifiers());
    }

    @Override
    public void m_280273_(final GuiGraphics g, final int mouseX, final int mouseY, final float delta) {
        // The screen is dimmed first in render, under the frame and text.
    }

    @Override
    public void m_88315_(final GuiGraphics g, final int mouseX, final int mouseY, final float delta) {
        // A translucent fill dims the whole screen before the frame is drawn.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB0090807);
        BagScreen.frame(g, this.x, this.y, this.w, this.h);
        g.m_280614_(this.f_96547_, this.f_96539_, this.x + 14, this.y + 13, 0xFFE6D8BF, false);
        // The page number is shown one-based, to the left of the arrow buttons.
        g.m_280614_(this.f_96547_, Component.m_237113_(Integer.toString(this.page + 1)), this.x + this.w - 103,
                this.y + this.h - 20, 0xFFAD9C81, false);
        if (this.items.isEmpty()) {
            g.m_280614_(this.f_96547_, Component.m_237115_("elterel.no_results"), this.x + 14,
                    this.y + 70, 0xFFAD9C81, false);
        }
        g.m_280262_();
        // Widgets render last so the grid and search box sit on top of the frame.
        super.m_88315_(g, mouseX, mouseY, delta);
    }
}
