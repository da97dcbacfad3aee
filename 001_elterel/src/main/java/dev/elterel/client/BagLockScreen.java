/*
 * A container screen for BagLockMenu that asks for a password and sends an UNLOCK action to the
 * server. The unlock button empties the field, rejects entries shorter than 4 characters without
 * sending anything, and otherwise sends a BagFeaturePackets.Action carrying the menu's f_38840_
 * and the typed text. A reply comes in through received, and its key is drawn under the field as
 * the translation elterel.<result>, cut to the field's width.
 */
package dev.elterel.client;

import dev.elterel.BagFeaturePackets;
import dev.elterel.BagLockMenu;
import dev.elterel.platform.ClientHooks;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BagLockScreen extends AbstractContainerScreen<BagLockMenu> {
    private EditBox password;
    /**
     * Suffix of a translation key; an empty value means no message is drawn.
     */
    private String result = "";

    public BagLockScreen(final BagLockMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 300;
        this.f_97727_ = 170;
    }

    /**
     * Stores a result key that the label pass draws from the next frame on.
     */
    public void received(final String result) {
        this.result = result;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.password = this.m_142416_(new EditBox(this.f_96547_, this.f_97735_ + 18, this.f_97736_ + 76,
                264, 20, Component.m_237115_("elterel.feature_password")));
        this.password.m_94199_(64);
        this.password.m_257771_(Component.m_237115_("elterel.feature_password"));
        BagFeatureScreen.mask(this.password);
        this.m_264313_(this.password);
        this.m_142416_(new BagButton(this.f_97735_ + 18, this.f_97736_ + 124, 126, 20,
                Component.m_237115_("elterel.group_cancel"), this::m_7379_));
        this.m_142416_(new BagButton(this.f_97735_ + 156, this.f_97736_ + 124, 126, 20,
                Component.m_237115_("elterel.feature_unlock"), () -> {
                    final String value = this.password.m_94155_();
                    // The field is cleared before the length check, so a rejected short entry must
                    // also be typed again.
                    this.password.m_94144_("");
                    // Too-short input only sets a local error key; nothing is sent.
                    if (value.length() < 4) {
                        this.result = "feature_password_length";
                        return;
                    }
                    ClientHooks.ClientPlayNetworking.send(new BagFeaturePackets.Action(this.f_97732_.f_38840_,
                            0, BagFeaturePackets.UNLOCK, 0, 0, value));
                }));
    }

    @Override
    public void m_7286_(final GuiGraphics g, final float delta, final int mouseX, final int mouseY) {
        // Dims the whole screen before drawing the panel frame and the icon.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xCF090807);
        BagScreen.frame(g, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
        g.m_280480_(new ItemStack(Items.f_42109_), this.f_97735_ + 18, this.f_97736_ + 20);
    }

    @Override
    protected void m_280003_(final GuiGraphics g, final int mouseX, final int mouseY) {
        // Label coordinates are relative to the panel, so x 42 places the title to the right of
        // the icon drawn at 18.
        g.m_280614_(this.f_96547_, this.f_96539_, 42, 24, 0xFFE6D8BF, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("elterel.feature_locked_hint"), 18, 53,
                0xFFAD9C81, false);
        if (!this.result.isEmpty()) {
            // Cut the message to the width of the password field
            g.m_280056_(this.f_96547_,
                    this.f_96547_.m_92834_(Component.m_237115_("elterel." + this.result).getString(), 264),
                    18, 105, 0xFFFFB7A3, false);
        }
    }
}
