// Stand-in for Minecraft's Item (with Forge's client extension hook): stack size, use, tooltip, name and tags.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Set<TagKey<Item>> tags = new HashSet<>();
    private IClientItemExtensions clientExtension = IClientItemExtensions.DEFAULT;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        // Forge: the item hands its client extension to the game right away (one integrated JVM).
        initializeClient(extension -> clientExtension = extension);
    }

    /** Forge: lets the item install its client extension (custom renderer). */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** Host: the extension installed through initializeClient, read by the item renderer. */
    public IClientItemExtensions clientExtension() {
        return clientExtension;
    }

    /** Host: the item tags this item belongs to. */
    public Set<TagKey<Item>> tags() {
        return tags;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** canFitInsideContainerItems */
    public boolean m_142095_() {
        return true;
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** isFoil */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    protected String descriptionPrefix() {
        return "item";
    }

    /** getDescriptionId */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
            if (id == null) return descriptionPrefix() + ".unregistered_sadface";
            descriptionId = descriptionPrefix() + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    /**
     * Only the stack size can be set; vanilla properties also carry durability, rarity and more.
     */
    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
