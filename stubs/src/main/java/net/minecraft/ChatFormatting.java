// Stand-in for Minecraft's ChatFormatting: the text formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY
}
