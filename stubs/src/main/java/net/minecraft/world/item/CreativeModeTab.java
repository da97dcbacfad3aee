// Stand-in for Minecraft's CreativeModeTab: a titled list of stacks shown in the creative inventory.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final Component title;
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(ResourceKey<CreativeModeTab> key, Component title) {
        this.key = key;
        this.title = title;
    }

    /** Host: the tab's registry key. */
    public ResourceKey<CreativeModeTab> key() {
        return key;
    }

    /** getDisplayName */
    public Component m_40786_() {
        return title;
    }

    /** getDisplayItems: filled by the host from BuildCreativeModeTabContentsEvent. */
    public List<ItemStack> m_260957_() {
        return displayItems;
    }
}
