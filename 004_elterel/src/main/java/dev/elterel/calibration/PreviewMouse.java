package dev.elterel.calibration;

import net.minecraft.client.input.MouseButtonEvent;

/** Adapts Minecraft mouse events to the preview orbit controls. */
public final class PreviewMouse {
    private PreviewMouse() {
    }

    /**
     * Buttons 1, 2 and 3 map to left, middle and right; any other button yields null, which is
     * still passed on to the orbit.
     */
    public static PreviewOrbit.Button button(MouseButtonEvent event) {
        return switch (event.button()) {
            case 1 -> PreviewOrbit.Button.LEFT;
            case 2 -> PreviewOrbit.Button.MIDDLE;
            case 3 -> PreviewOrbit.Button.RIGHT;
            default -> null;
        };
    }

    /**
     * Returns false when the orbit rejects the press. A plain left double click resets the orbit
     * and then presses again without shift, so a drag can start from the reset view.
     */
    public static boolean press(PreviewOrbit orbit, MouseButtonEvent event, boolean doubleClick) {
        PreviewOrbit.Button button = button(event);
        if (!orbit.press(event.x(), event.y(), button, event.hasShiftDown())) {
            return false;
        }
        if (doubleClick && button == PreviewOrbit.Button.LEFT && !event.hasShiftDown()) {
            orbit.reset();
            orbit.press(event.x(), event.y(), button, false);
        }
        return true;
    }
}
