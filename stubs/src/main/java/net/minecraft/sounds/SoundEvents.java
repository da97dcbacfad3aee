// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod and host play, registered by id.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12019_ = register("entity.item.pickup");

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }
}
