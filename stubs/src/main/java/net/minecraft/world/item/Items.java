// Stand-in for Minecraft's Items: the vanilla items the mod names (plus the wool colours and a few common items), registered in the item registry, wool ones tagged #minecraft:wool.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42009_ = register("chest");
    public static final Item f_42155_ = register("hopper");
    public static final Item f_42109_ = register("tripwire_hook");
    public static final Item f_42406_ = register("bread");
    public static final Item f_42410_ = register("apple");
    public static final Item f_42416_ = register("iron_ingot");
    public static final Item f_42749_ = register("iron_nugget");
    public static final Item f_42454_ = register("leather");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42656_ = register("name_tag");
    public static final Item f_42790_ = register("lodestone");
    public static final Item f_41870_ = wool("white_wool");
    public static final Item f_41871_ = wool("orange_wool");
    public static final Item f_41872_ = wool("magenta_wool");
    public static final Item f_41873_ = wool("light_blue_wool");
    public static final Item f_41874_ = wool("yellow_wool");
    public static final Item f_41875_ = wool("lime_wool");
    public static final Item f_41876_ = wool("pink_wool");
    public static final Item f_41877_ = wool("gray_wool");
    public static final Item f_41878_ = wool("light_gray_wool");
    public static final Item f_41879_ = wool("cyan_wool");
    public static final Item f_41880_ = wool("purple_wool");
    public static final Item f_41881_ = wool("blue_wool");
    public static final Item f_41882_ = wool("brown_wool");
    public static final Item f_41883_ = wool("green_wool");
    public static final Item f_41884_ = wool("red_wool");
    public static final Item f_41885_ = wool("black_wool");

    private Items() {
    }

    private static Item register(String name) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), new Item(new Item.Properties()));
    }

    private static Item wool(String name) {
        Item item = register(name);
        // Adds #minecraft:wool to the item's tags in code at registration; in Minecraft, item tags
        // are loaded from data-pack tag files instead.
        item.tags().add(ItemTags.f_13167_);
        return item;
    }
}
