// Stand-in for Minecraft's literal component contents.
package net.minecraft.network.chat;

public record LiteralContents(String text) implements ComponentContents {
}
