// Stand-in for Minecraft's MenuType: builds the client's copy of a menu from a container id.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<MerchantMenu> f_39975_ = BuiltInRegistries.f_256818_.register(
            new ResourceLocation("merchant"), new MenuType<>(MerchantMenu::new, FeatureFlags.f_244377_));
    private final MenuSupplier<T> constructor;

    /**
     * The feature set is ignored here, whereas Minecraft's MenuType keeps it as its required
     * features.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet features) {
        this.constructor = constructor;
    }

    /** create */
    public T m_39985_(int id, Inventory inventory) {
        return constructor.m_39994_(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int id, Inventory inventory);
    }
}
