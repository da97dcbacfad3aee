/*
 * Extends the player inventory screen with two BagButton controls and a framed equipment slot. One
 * button opens the bag and the other opens BagTuningScreen for this screen. init creates the
 * buttons, renderBg moves them each frame and then paints the slot frame, and render adds a hover
 * hint. The placeholder icon and the hint both appear only while no EquipmentInventory slot in the
 * menu reports m_6657_.
 */
package dev.elterel.client.mixin;

import dev.elterel.EquipmentInventory;
import dev.elterel.calibration.CalibrationControls;
import dev.elterel.client.BackpackClient;
import dev.elterel.client.BagButton;
import dev.elterel.client.BagTuningScreen;
import dev.elterel.client.ClientPlatform;
import dev.elterel.client.LegacyGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class EquipmentScreenMixin extends AbstractContainerScreen<InventoryMenu> {
    /**
     * Both buttons are assigned together in controls, so they are either both null or both set;
     * renderBg relies on this by checking only this field.
     */
    @Unique private BagButton elterel$open;
    @Unique private BagButton elterel$tune;

    protected EquipmentScreenMixin(InventoryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void controls(CallbackInfo ci) {
        if (f_96541_.f_91074_.m_150110_().f_35937_) return;
        // Both buttons start 4 pixels right of f_97735_ + f_97726_, at y offsets 44 and 67, with
        // the same 62 by 19 size; slotFrame recomputes x every frame.
        elterel$open = m_142416_(new BagButton(f_97735_ + f_97726_ + 4, f_97736_ + 44, 62, 19,
                Component.m_237115_("elterel.open"), BackpackClient::open));
        elterel$tune = m_142416_(new BagButton(f_97735_ + f_97726_ + 4, f_97736_ + 67, 62, 19,
                Component.m_237115_("elterel.calibrate"),
                () -> ClientPlatform.setScreen(f_96541_, new BagTuningScreen((InventoryScreen) (Object) this))));
        // The calibrate button shows only when calibration controls are enabled for this mod id.
        elterel$tune.f_93624_ = CalibrationControls.enabled("elterel");
    }

    @Inject(method = "renderBg", at = @At("TAIL"))
    private void slotFrame(GuiGraphics g, float delta, int mx, int my, CallbackInfo ci) {
        if (elterel$open != null) {
            var bx = f_97735_ + f_97726_ + 4;
            // Example: with f_97735_ 100, f_97726_ 176 and f_96543_ 300, bx is 280, and 280 + 62
            // exceeds 300, so bx becomes max(2, 100 - 66) = 34. The 66 is the 62-pixel width plus
            // a 4-pixel gap.
            if (bx + 62 > f_96543_) bx = Math.max(2, f_97735_ - 66);
            elterel$open.m_252865_(bx);
            elterel$tune.m_252865_(bx);
        }
        // The slot sits at offset (77, 44): an 18-pixel dark square one pixel larger on each side,
        // then a 16 by 16 fill.
        int x = f_97735_ + 77, y = f_97736_ + 44;
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xff37302a);
        g.m_280509_(x, y, x + 16, y + 16, 0xff8b8174);
        // noneMatch is also true when the menu has no EquipmentInventory slots at all, so the
        // placeholder icon still draws in that case.
        if (f_97732_.f_38839_.stream().filter(slot -> slot.f_40218_ instanceof EquipmentInventory)
                .noneMatch(slot -> slot.m_6657_())) {
            g.m_280509_(x + 4, y + 3, x + 12, y + 13, 0xff594c3d);
            g.m_280509_(x + 6, y + 1, x + 10, y + 3, 0xff594c3d);
            g.m_280509_(x + 5, y + 8, x + 11, y + 9, 0xffb6a78c);
        }
        g.m_280262_();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void slotHint(GuiGraphics g, int mx, int my, float delta, CallbackInfo ci) {
        int x = f_97735_ + 77, y = f_97736_ + 44;
        // This is the same square as slotFrame, with exclusive right and bottom edges. The hint
        // text is wrapped by m_92923_ at 180 and queued at the mouse position.
        if (mx >= x && mx < x + 16 && my >= y && my < y + 16
                && f_97732_.f_38839_.stream().filter(slot -> slot.f_40218_ instanceof EquipmentInventory)
                        .noneMatch(slot -> slot.m_6657_()))
            LegacyGui.queue(g, f_96547_, f_96547_.m_92923_(Component.m_237115_("elterel.slot"), 180), mx, my);
    }
}
