// Stand-in for Minecraft's Style: the style of a run of text (the host keeps no formats).
package net.minecraft.network.chat;

public final class Style {
    public static final Style f_131099_ = new Style();
}
