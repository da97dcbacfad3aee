/*
 * Wraps raw mouse and key data in small records and keeps the last click in static fields to
 * detect double clicks.
 */
package dev.elterel.client;

import net.minecraft.client.gui.screens.Screen;

public final class LegacyInput {
    public record MouseButtonInfo(int button, int modifiers) {
    }

    public record MouseButtonEvent(double x, double y, MouseButtonInfo info) {
        public int button() {
            return info.button();
        }

        public boolean hasShiftDown() {
            // The lowest bit of the modifiers is shift, as set by mouse.
            return (info.modifiers() & 1) != 0;
        }
    }

    public record KeyEvent(int key, int scanCode, int modifiers) {
        public boolean isEscape() {
            return key == 256;
        }
    }

    private static long lastClick;
    private static double lastX;
    private static double lastY;

    private LegacyInput() {
    }

    public static MouseButtonEvent mouse(double x, double y, int button) {
        // The modifiers are 1 when Screen.m_96638_() is true and 0 otherwise, which is the bit
        // hasShiftDown tests.
        return new MouseButtonEvent(x, y, new MouseButtonInfo(button, Screen.m_96638_() ? 1 : 0));
    }

    /**
     * Every call overwrites the stored click, even when it returns false, and the state is shared
     * across all screens. For example, button-0 clicks at (10,10) and then (12,11) 100 ms later
     * are about 2.24 apart, under 3 and within 250 ms, so the result is true.
     */
    public static boolean doubleClick(MouseButtonEvent event) {
        long now = System.nanoTime();
        boolean twice = event.button() == 0
                && now - lastClick < 250_000_000L
                && Math.hypot(event.x() - lastX, event.y() - lastY) < 3.0;
        lastClick = now;
        lastX = event.x();
        lastY = event.y();
        return twice;
    }
}
