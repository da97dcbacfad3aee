// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab keys and their tabs.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * Only two vanilla tabs exist in this stub, whereas Minecraft's CreativeModeTabs holds many
     * more, such as combat and building blocks.
     */
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    public static final ResourceKey<CreativeModeTab> f_256791_ = tab("functional_blocks", "itemGroup.functional");
    public static final ResourceKey<CreativeModeTab> f_256869_ = tab("tools_and_utilities", "itemGroup.tools");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String name, String title) {
        ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
        TABS.put(key, new CreativeModeTab(key, Component.m_237115_(title)));
        return key;
    }

    /** allTabs */
    public static List<CreativeModeTab> m_257388_() {
        return List.copyOf(TABS.values());
    }

    /** Host: the tab of a key, null when unknown. */
    public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
        return TABS.get(key);
    }
}
