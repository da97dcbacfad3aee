// Stand-in for Minecraft's BuiltInRegistries: the registries of blocks, items, menus and sounds.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new MappedRegistry<>(Registries.f_256747_);
    public static final Registry<Item> f_257033_ = new MappedRegistry<>(Registries.f_256913_);
    public static final Registry<MenuType<?>> f_256818_ = new MappedRegistry<>(Registries.f_256798_);
    public static final Registry<SoundEvent> f_256894_ = new MappedRegistry<>(Registries.f_256840_);

    private BuiltInRegistries() {
    }

    /** The registries in the order Forge posts their RegisterEvent: blocks before items. */
    public static List<Registry<?>> all() {
        return List.of(f_256975_, f_257033_, f_256818_, f_256894_);
    }
}
