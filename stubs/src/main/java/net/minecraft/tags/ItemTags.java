// Stand-in for Minecraft's ItemTags: the item tags the mod names; members are kept on each Item.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13167_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("wool"));

    private ItemTags() {
    }
}
