package dev.elterel.calibration;

/**
 * Camera of the tuning screen preview: a left drag orbits, a right or middle drag pans, scrolling
 * zooms, and a shift-left drag is left to the screen for editing the pose.
 */
public final class PreviewOrbit {
    public enum Button {
        LEFT, MIDDLE, RIGHT
    }

    /**
     * Pitch and yaw are in degrees, zoom is a scale factor and pan is in GUI pixels.
     */
    public record View(float pitch, float yaw, float zoom, float panX, float panY) {
    }

    /** Straight on, unzoomed and centred, so the pose shows exactly as configured. */
    private static final View DEFAULT = new View(0f, 0f, 1f, 0f, 0f);
    private static final float MAX_PITCH = 90f;
    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4f;
    /** Each scroll step multiplies or divides the zoom by this factor. */
    private static final double ZOOM_STEP = 1.1;

    /**
     * View is an immutable record, so every change replaces it whole and DEFAULT can be shared.
     */
    private View view = DEFAULT;
    /**
     * All zero until bounds is called, so until then inside is always false and every press and
     * scroll is rejected.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /** The button of the press in progress, or null when there is none. */
    private Button active;
    /** Set for a shift-left press, whose drags edit the pose instead of moving the view. */
    private boolean editing;

    public View view() {
        return view;
    }

    /**
     * The preview area in GUI pixels; left and top are inclusive, right and bottom exclusive.
     */
    public void bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private boolean inside(double x, double y) {
        return x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * Starts a drag with this button when the press lies inside the bounds; a null button or a
     * press outside is rejected with false. A new press replaces any press still in progress.
     */
    public boolean press(double x, double y, Button button, boolean shift) {
        if (button == null || !inside(x, y)) {
            return false;
        }
        active = button;
        // Editing is fixed when the press starts, so pressing or releasing shift mid-drag does not
        // switch between editing and orbiting.
        editing = shift && button == Button.LEFT;
        return true;
    }

    /** True while this button's shift-left press is in progress. */
    public boolean editing(Button button) {
        return editing && button == active;
    }

    /**
     * Returns false unless this button's press is in progress. Left turns yaw by dx and pitch by
     * dy, one degree per pixel, with pitch held within -90..90; right and middle pan by the pixel
     * deltas, keeping the centre inside the bounds. Editing drags and non-finite deltas are
     * consumed without moving the view.
     */
    public boolean drag(Button button, double dx, double dy) {
        // Drags for a button other than the one pressed, or with no press in progress, are not
        // consumed.
        if (button == null || button != active) {
            return false;
        }
        // Non-finite deltas are dropped because Math.clamp passes NaN through, and a NaN would
        // then stay in the view.
        if (editing || !Double.isFinite(dx) || !Double.isFinite(dy)) {
            return true;
        }
        if (button == Button.LEFT) {
            float pitch = Math.clamp(view.pitch() + (float) dy, -MAX_PITCH, MAX_PITCH);
            view = new View(pitch, wrap(view.yaw() + (float) dx), view.zoom(), view.panX(),
                    view.panY());
        } else {
            // Math.max keeps the half sizes at zero or above; with inverted bounds Math.clamp
            // would get min above max and throw. Example: left 10 and right 110 give 50, so panX
            // stays within -50..50.
            float halfWidth = Math.max(0, right - left) / 2f;
            float halfHeight = Math.max(0, bottom - top) / 2f;
            view = new View(view.pitch(), view.yaw(), view.zoom(),
                    Math.clamp(view.panX() + (float) dx, -halfWidth, halfWidth),
                    Math.clamp(view.panY() + (float) dy, -halfHeight, halfHeight));
        }
        return true;
    }

    /** Ends this button's press; returns false when it had none in progress. */
    public boolean release(Button button) {
        if (button == null || button != active) {
            return false;
        }
        active = null;
        editing = false;
        return true;
    }

    /**
     * Inside the bounds each step up zooms in by ZOOM_STEP and each step down out, within
     * 0.25..4; scrolling outside is not consumed.
     */
    public boolean scroll(double x, double y, double amount) {
        if (!inside(x, y)) {
            return false;
        }
        if (Double.isFinite(amount)) {
            // Example: zoom 1 and amount 2 give 1.1^2 = 1.21, amount -1 about 0.909. A huge finite
            // amount makes pow return infinity or zero, which the clamp turns into 4 or 0.25.
            float zoom = Math.clamp((float) (view.zoom() * Math.pow(ZOOM_STEP, amount)), MIN_ZOOM,
                    MAX_ZOOM);
            view = new View(view.pitch(), view.yaw(), zoom, view.panX(), view.panY());
        }
        return true;
    }

    /** Turns the yaw a quarter turn further, wrapping past 360 back towards 0. */
    public void quarterTurn() {
        view = new View(view.pitch(), wrap(view.yaw() + 90f), view.zoom(), view.panX(),
                view.panY());
    }

    /** Restores the default view; a press in progress is kept. */
    public void reset() {
        view = DEFAULT;
    }

    // Wraps degrees into 0 (inclusive) to 360 (exclusive), e.g. -90 becomes 270.
    private static float wrap(float degrees) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90 and needs the shift. The
        // second % covers tiny negatives such as -1e-6f, where adding 360 rounds to exactly 360.
        float wrapped = degrees % 360f;
        return wrapped < 0f ? (wrapped + 360f) % 360f : wrapped;
    }
}
