// Stand-in for Minecraft's Window: the GUI-scaled size screens are laid out in.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        setGuiScaledSize(guiScaledWidth, guiScaledHeight);
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }

    /** Host: the size a resize leaves, in GUI pixels. */
    public void setGuiScaledSize(int width, int height) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid window size");
        this.width = width;
        this.height = height;
    }
}
