/*
 * Gives static access to the registry that maps resource locations to special model renderer
 * codecs, so new special model kinds can be registered.
 */
package dev.elterel.client.mixin;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpecialModelRenderers.class)
public interface SpecialModelAccess {
    @Accessor("ID_MAPPER")
    static ExtraCodecs.LateBoundIdMapper<ResourceLocation, MapCodec<? extends SpecialModelRenderer.Unbaked>> elterel$models() {
        // Mixin replaces this body with a read of the static field, so the throw only runs if the
        // accessor was never applied.
        throw new AssertionError();
    }
}
