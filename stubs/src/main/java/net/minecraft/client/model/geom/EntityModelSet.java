// Stand-in for Minecraft's EntityModelSet: the baked entity model layers, handed to model bakers.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
