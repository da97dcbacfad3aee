// Stand-in for Minecraft's PlayerAdvancements: one player's advancement progress.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress m_135996_(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress(holder.criteria()));
    }

    /**
     * Grants only; the game also grants rewards on completion.
     */
    public boolean m_135988_(AdvancementHolder holder, String criterion) {
        return m_135996_(holder).m_8196_(criterion);
    }

    /** Host: whether the player has completed the advancement with this id. */
    public boolean isDone(ResourceLocation id) {
        AdvancementProgress p = progress.get(id);
        return p != null && p.m_8193_();
    }
}
