// Stand-in for Minecraft's AdvancementHolder: an advancement's id and criterion names, as read from its JSON.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, List<String> criteria) {
    @Override
    public String toString() { return id.toString(); }
}
