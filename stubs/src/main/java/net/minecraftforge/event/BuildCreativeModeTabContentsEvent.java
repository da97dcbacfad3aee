// Stand-in for Forge's BuildCreativeModeTabContentsEvent: collects the items listed in one creative tab.
package net.minecraftforge.event;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tab;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries) {
        this.tab = tab;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tab;
    }

    public void accept(Supplier<? extends ItemLike> item) {
        // Keeps one plain list; Forge also records each entry's tab visibility, by default both
        // parent and search tabs.
        entries.add(new ItemStack(item.get()));
    }
}
