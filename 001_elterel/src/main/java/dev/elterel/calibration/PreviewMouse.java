package dev.elterel.calibration;

import dev.elterel.client.LegacyInput.MouseButtonEvent;

/** Adapts Minecraft mouse events to the preview orbit controls. */
public final class PreviewMouse {
    private PreviewMouse() {
    }

    /**
     * GLFW buttons 0, 1 and 2 map to left, right and middle; any other button yields null, which
     * is still passed on to the orbit.
     */
    public static PreviewOrbit.Button button(MouseButtonEvent event) {
        return switch (event.button()) {
            case 0 -> PreviewOrbit.Button.LEFT;
            case 1 -> PreviewOrbit.Button.RIGHT;
            case 2 -> PreviewOrbit.Button.MIDDLE;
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
