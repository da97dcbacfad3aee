// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu that draws its slots and turns clicks on them into slot clicks sent through the game mode.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Centres a panel over its menu, draws the active slots' items and the carried stack, and turns
 * clicks and keys over slots into slot clicks. Unlike Minecraft's container screen, it has no drag
 * spreading, double-click collecting or middle-click cloning, and draws no slot highlight or item
 * tooltip.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFF404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF404040, false);
    }

    @Override
    public void m_280273_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_280273_(graphics, mouseX, mouseY, partialTick);
        m_7286_(graphics, partialTick, mouseX, mouseY);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (hovering(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
        graphics.m_280480_(f_97732_.m_142621_(), mouseX - 8, mouseY - 8);
    }

    private boolean hovering(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - f_97735_, y = mouseY - f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }

    /** The active slot under the pointer, or null. */
    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) if (slot.m_6659_() && hovering(slot, mouseX, mouseY)) return slot;
        return null;
    }

    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    /**
     * A click goes to the widgets first. Otherwise a click on a slot picks up or places (shift: moves
     * the stack across), and a click outside the panel drops the carried stack.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (button != 0 && button != 1) return false;
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = slot == null && m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        if (slot == null && !outside) return false;
        int slotId = slot != null ? f_97732_.f_38839_.indexOf(slot) : -999;
        ClickType type;
        if (!f_97732_.m_142621_().m_41619_()) type = ClickType.PICKUP;
        else if (slot != null && m_96638_()) type = ClickType.QUICK_MOVE;
        else if (slot == null) type = ClickType.THROW;
        else type = ClickType.PICKUP;
        m_6597_(slot, slotId, button, type);
        return true;
    }

    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = f_97732_.f_38839_.indexOf(slot);
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    /**
     * Escape and the inventory key close the screen; the number keys swap the hovered slot with a
     * hotbar slot, and the drop key throws from it (with control, the whole stack).
     */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) return true;
        if (f_96541_.f_91066_.f_92092_.m_90832_(key, scanCode)) {
            m_7379_();
            return true;
        }
        if (f_97734_ != null && f_97732_.m_142621_().m_41619_()) {
            // The digit keys are read as raw key codes here, whereas Minecraft matches the
            // rebindable hotbar mappings and also has the off-hand swap key.
            if (key >= 49 && key <= 57) {
                m_6597_(f_97734_, -1, key - 49, ClickType.SWAP);
            } else if (f_97734_.m_6657_() && f_96541_.f_91066_.f_92093_.m_90832_(key, scanCode)) {
                m_6597_(f_97734_, -1, m_96637_() ? 1 : 0, ClickType.THROW);
            }
        }
        return true;
    }

    @Override
    public void m_7861_() {
        if (f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    @Override
    public void m_86600_() {
        if (f_96541_.f_91074_ != null && !f_96541_.f_91074_.m_6084_()) f_96541_.f_91074_.m_6915_();
    }

    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
