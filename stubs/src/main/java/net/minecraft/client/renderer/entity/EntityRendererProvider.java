// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the shared renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet models;
        private final Font font;

        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, EntityModelSet models, Font font) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.models = models;
            this.font = font;
        }

        public EntityRenderDispatcher m_174022_() {
            return dispatcher;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public EntityModelSet m_174027_() {
            return models;
        }

        public Font m_174028_() {
            return font;
        }
    }
}
