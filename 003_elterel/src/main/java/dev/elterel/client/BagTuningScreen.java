/*
 * Provides a screen for tuning how the backpack is placed in each display context, with a live
 * preview on the left and controls on the right. init lays out every button from the current
 * fields (context, group, precision, colour, orbit view), so each action that changes one of them
 * calls rebuildWidgets to refresh the labels. The plus and minus buttons and preview drags write
 * straight into BagTransforms, and render reads the same values back for the preview and the X/Y/Z
 * readouts. Closing saves BagTransforms and returns to the parent screen only if the save
 * succeeds.
 */
package dev.elterel.client;

import dev.elterel.ElteRel;
import dev.elterel.Pose;
import dev.elterel.calibration.PreviewMouse;
import dev.elterel.calibration.PreviewOrbit;

import java.io.IOException;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.state.PlayerRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class BagTuningScreen extends Screen {
    private final Screen parent;
    private BagTransforms.Context context = BagTransforms.Context.WORN;
    private Pose.Group group = Pose.Group.ROTATION;
    /**
     * x, y, w and h are the frame's bounds, set in init and reused by render so the two line up.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Index 0 to 2 into the step tables in step(), from finest to coarsest.
     */
    private int precision = 1;
    /**
     * Index into ElteRel.COLORS for the preview bag. The cycle below wraps at 8, so the
     * list needs at least 8 entries.
     */
    private int color = 3;
    private final PreviewOrbit orbit = new PreviewOrbit();
    public PreviewOrbit.View previewView() { return orbit.view(); }
    private Component feedback = Component.empty();

    public BagTuningScreen(Screen parent) {
        super(Component.translatable("elterel.calibrate"));
        this.parent = parent;
    }
    public BagTransforms.Context context() { return context; }
    private Component tr(String key) { return Component.translatable("elterel." + key); }
    private void button(int bx, int by, int bw, Component text, Runnable action) {
        addRenderableWidget(new BagButton(bx, by, bw, 19, text, action));
    }

    @Override
    protected void init() {
        // The frame keeps an 8-pixel margin on each side and is capped at 560 by 294, then
        // centred.
        w = Math.min(width - 16, 560);
        h = Math.min(height - 16, 294);
        x = (width - w) / 2;
        y = (height - h) / 2;
        // The right column starts 8 pixels past the frame's middle, and the preview fills the left
        // half.
        int rx = x + w / 2 + 8;
        int rw = w / 2 - 20;
        // These orbit bounds match the scissor rectangle used in render, so mouse input over the
        // preview hits exactly what is drawn.
        orbit.bounds(x + 13, y + 35, x + w / 2 - 9, y + h - 77);
        setDragging(false);
        button(rx, y + 31, rw, tr("context." + context.key()), () -> {
            var values = BagTransforms.Context.values();
            // Cycling by ordinal wraps from the last context back to the first.
            context = values[(context.ordinal() + 1) % values.length];
            rebuildWidgets();
        });
        for (Pose.Group mode : Pose.Group.values()) {
            // The group buttons split the column into three with 2-pixel gaps, so rw = 260 gives
            // three 85-wide buttons at offsets 0, 87 and 174.
            button(rx + mode.ordinal() * ((rw - 4) / 3 + 2), y + 56, (rw - 4) / 3,
                    tr("group." + mode.name().toLowerCase(Locale.ROOT)), () -> { group = mode; rebuildWidgets(); });
        }
        for (int axis = 0; axis < 3; axis++) {
            // A per-iteration copy of axis is captured so each lambda adjusts its own row.
            int index = axis;
            button(rx + 20, y + 84 + axis * 24, 25, Component.literal("\u2212"), () -> BagTransforms.adjust(context, group, index, -step()));
            button(rx + rw - 25, y + 84 + axis * 24, 25, Component.literal("+"), () -> BagTransforms.adjust(context, group, index, step()));
        }
        // The label shows the step for the current group, so it changes when either group or
        // precision changes.
        button(rx, y + h - 77, rw, Component.translatable("elterel.precision", format(step())), () -> { precision = (precision + 1) % 3; rebuildWidgets(); });
        button(rx, y + h - 52, rw / 2 - 3, tr("reset"), () -> { BagTransforms.reset(context); rebuildWidgets(); });
        button(rx + rw / 2 + 3, y + h - 52, rw / 2 - 3, tr("copy"), () -> { minecraft.keyboardHandler.setClipboard(BagTransforms.json()); feedback = tr("copied"); });
        button(rx, y + h - 27, rw, tr("save"), this::onClose);
        // In strap contexts the colour button takes half the width so the flip toggle fits beside
        // it.
        button(x + 12, y + h - 52, context.strap() ? (w / 2 - 24) / 2 : w / 2 - 20,
                tr("color." + ElteRel.COLORS.get(color)), () -> { color = (color + 1) % 8; rebuildWidgets(); });
        if (context.strap()) button(x + 12 + (w / 2 - 24) / 2 + 4, y + h - 52, (w / 2 - 24) / 2,
                Component.translatable("elterel.flip", tr(BagTransforms.mirrored(context) ? "preview.on" : "preview.off")), () -> { BagTransforms.toggleFlip(context); rebuildWidgets(); });
        button(x + 12, y + h - 27, w / 2 - 20, Component.translatable("elterel.preview_angle", Math.round(orbit.view().yaw())), () -> {
            orbit.quarterTurn();
            rebuildWidgets();
        });
        // Finds the preview-angle button by its translation key and attaches the control hint,
        // because button() takes no tooltip.
        for (var widget : children()) if (widget instanceof AbstractWidget button
                && button.getMessage().getContents() instanceof TranslatableContents contents
                && contents.getKey().endsWith("preview_angle")) button.setTooltip(Tooltip.create(tr("preview.controls")));
    }

    private float step() {
        return switch (group) {
            // For example, ROTATION at precision 1 gives a step of 1, and pressing precision once
            // more gives 5.
            case ROTATION -> new float[] {0.1F, 1, 5}[precision];
            case OFFSET -> new float[] {0.01F, 0.1F, 1}[precision];
            case SCALE -> new float[] {0.001F, 0.01F, 0.05F}[precision];
        };
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator, so 0.1F always shows as 0.100.
     */
    private static String format(float value) { return String.format(Locale.ROOT, "%.3f", value); }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        var click = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        // A press taken by the preview orbit marks the screen as dragging and is not passed on to
        // the widgets.
        if (PreviewMouse.press(orbit, click, LegacyInput.doubleClick(click))) {
            setDragging(true);
            return true;
        }
        return super.mouseClicked(click.x(), click.y(), click.button());
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int mouseButton, double xDistance, double yDistance) {
        var drag = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        // While the orbit is editing, drags rotate the bag itself at half a unit per pixel:
        // horizontal movement goes to axis 1 and vertical to axis 0. A 10-pixel drag right adds 5
        // to axis 1, and non-finite distances are ignored.
        if (orbit.editing(PreviewMouse.button(drag)) && Double.isFinite(xDistance) && Double.isFinite(yDistance)) {
            BagTransforms.adjust(context, Pose.Group.ROTATION, 1, (float) (xDistance * .5));
            BagTransforms.adjust(context, Pose.Group.ROTATION, 0, (float) (yDistance * .5));
        }
        return orbit.drag(PreviewMouse.button(drag), xDistance, yDistance) || super.mouseDragged(drag.x(), drag.y(), drag.button(), xDistance, yDistance);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton) {
        var click = LegacyInput.mouse(mouseX, mouseY, mouseButton);
        if (orbit.release(PreviewMouse.button(click))) {
            setDragging(false);
            // The rebuild refreshes the preview-angle label after the orbit has changed.
            rebuildWidgets();
            return true;
        }
        return super.mouseReleased(click.x(), click.y(), click.button());
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        return orbit.scroll(mx, my, sy) || super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        var press = new LegacyInput.KeyEvent(key, scanCode, modifiers);
        // The tuning key toggles the screen, so pressing it here closes and saves.
        if (BackpackClient.TUNE.matches(press.key(), press.scanCode())) { onClose(); return true; }
        return super.keyPressed(press.key(), press.scanCode(), press.modifiers());
    }

    @Override
    public void onClose() {
        try {
            // The screen changes only after save() returns. On an IOException the screen stays
            // open and shows the failure text.
            BagTransforms.save();
            ClientPlatform.setScreen(minecraft, parent);
        } catch (IOException e) { feedback = tr("save_failed"); }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float delta) {
        // The screen is dimmed first in render, under the frame, preview and text.
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // The whole screen is dimmed here because renderBackground is left empty.
        g.fill(0, 0, width, height, 0x88000000);
        BagScreen.frame(g, x, y, w, h);
        g.drawString(font, title, x + 14, y + 12, 0xFFE6D8BF, false);
        int rx = x + w / 2 + 8;
        int rw = w / 2 - 20;
        g.fill(x + 12, y + 34, x + w / 2 - 8, y + h - 76, 0xFFB9B398);
        var view = orbit.view();
        // Worn and third-person hand contexts preview the player model, and any other context
        // draws just the item icon.
        if ((context.worn() || context == BagTransforms.Context.THIRD_PERSON_RIGHT_HAND || context == BagTransforms.Context.THIRD_PERSON_LEFT_HAND)
                && minecraft.player != null) {
            var player = minecraft.player;
            // The real hand items are kept so the finally block can restore them even if rendering
            // throws.
            var oldMainHand = player.getMainHandItem();
            var oldOffHand = player.getOffhandItem();
            try {
                if (!context.worn()) {
                    var bag = new ItemStack(ElteRel.ITEMS.get(ElteRel.COLORS.get(color)));
                    // The bag goes to the main hand when the context's side matches the player's
                    // main arm. For example, a left-hand context and a left-handed player give
                    // true == true, so the main hand is used.
                    boolean mainHand = LegacyDisplay.leftHand(context.display) == (player.getMainArm() == HumanoidArm.LEFT);
                    player.setItemSlot(EquipmentSlot.MAINHAND, mainHand ? bag : ItemStack.EMPTY);
                    player.setItemSlot(EquipmentSlot.OFFHAND, mainHand ? ItemStack.EMPTY : bag);
                }
                // With h = 294 the base scale is (294 - 113) / 2.1, about 86.2, and it never falls
                // below 25 before zoom.
                float scale = Math.max(25, (h - 113) / 2.1F) * view.zoom();
                var tilt = new Quaternionf().rotateX((float) Math.toRadians(view.pitch()));
                PlayerRenderState state = (PlayerRenderState) minecraft.getEntityRenderDispatcher()
                        .getRenderer(player).createRenderState(player, 0);
                if (context.worn()) ((BackpackState) state).elterel$color(ElteRel.COLORS.get(color));
                // The body follows the orbit yaw, and head turn and walk animation are zeroed so
                // the preview holds a still pose.
                state.bodyRot = view.yaw();
                state.yRot = 0;
                state.xRot = 0;
                state.walkAnimationPos = 0;
                state.walkAnimationSpeed = 0;
                // Pan is divided by scale because LegacyGui applies this translation after
                // scaling, so pan values stay in screen pixels.
                LegacyGui.entity(g, player, state, scale, new Vector3f(view.panX() / scale, 1 - view.panY() / scale, 0),
                        new Quaternionf().rotateZ((float) Math.PI).mul(tilt), tilt,
                        x + 13, y + 35, x + w / 2 - 9, y + h - 77);
            } finally {
                player.setItemSlot(EquipmentSlot.MAINHAND, oldMainHand);
                player.setItemSlot(EquipmentSlot.OFFHAND, oldOffHand);
            }
        }
        else {
            g.enableScissor(x + 13, y + 35, x + w / 2 - 9, y + h - 77);
            g.pose().pushPose();
            // This centres the icon in the preview area, and the -8 offsets below centre the
            // 16-pixel item on that point before the 6x scale.
            g.pose().translate(x + w / 4 + view.panX(), y + 35 + (h - 112) / 2.0F + view.panY(), 0);
            g.pose().scale(6 * view.zoom(), 6 * view.zoom(), 1);
            g.renderItem(new ItemStack(ElteRel.ITEMS.get(ElteRel.COLORS.get(color))), -8, -8);
            g.pose().popPose();
            g.disableScissor();
        }
        var vector = BagTransforms.get(context).vector(group);
        for (int axis = 0; axis < 3; axis++) {
            int yy = y + 84 + axis * 24;
            g.drawString(font, new String[] {"X", "Y", "Z"}[axis], rx, yy + 6, 0xFFAD9C81, false);
            g.drawCenteredString(font, format(vector.axis(axis)), rx + rw / 2, yy + 6, 0xFFE6D8BF);
        }
        g.drawString(font, tr("units." + group.name().toLowerCase(Locale.ROOT)), rx, y + h - 91, 0xFFAD9C81, false);
        // The hint shows until an action sets feedback, such as copying or a failed save.
        g.drawString(font, feedback.getString().isEmpty() ? tr("preview.hint") : feedback, x + 12, y + h - 69, 0xFFE6D8BF, false);
        // Flushing first makes the widgets drawn by super.render appear over the preview.
        g.flush();
        super.render(g, mx, my, delta);
    }
}
