// Stand-in for Minecraft's BlockEntityRenderDispatcher: handed to item renderers built for block-entity-like items.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
