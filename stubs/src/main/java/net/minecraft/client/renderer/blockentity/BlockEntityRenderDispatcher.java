// Stand-in for Minecraft's BlockEntityRenderDispatcher: handed to item renderers built for block-entity-like items.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;

public class BlockEntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet models;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet models) {
        this.font = font;
        this.models = models;
    }
}
