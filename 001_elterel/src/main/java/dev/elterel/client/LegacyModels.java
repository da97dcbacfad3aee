/*
 * Renders items from JSON-defined models. For an item id it reads items/<path>.json in the same
 * namespace, takes the nested model.model object, picks a codec from ID_MAPPER by its "type", then
 * decodes and bakes the result. Baked models are cached per item id in BAKED until clear empties
 * the cache. extension supplies an IClientItemExtensions whose lazily built renderer forwards each
 * m_108829_ call to render.
 */
package dev.elterel.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class LegacyModels {
    /**
     * Codecs keyed by the "type" string in the model JSON; a type must be registered here before
     * an item using it is first rendered.
     */
    public static final Map<ResourceLocation, MapCodec<? extends LegacyModel.Unbaked>> ID_MAPPER =
            new HashMap<>();

    /**
     * One baked model per item id; after clear, the next render of each item reads and bakes its
     * JSON again.
     */
    private static final Map<ResourceLocation, LegacyModel<?>> BAKED = new HashMap<>();

    private LegacyModels() {
    }

    public static void clear() {
        BAKED.clear();
    }

    /**
     * A missing resource throws from orElseThrow, an unknown type throws a NullPointerException, a
     * failed decode throws IllegalArgumentException, and read errors become UncheckedIOException.
     * For example, id a:b reads a:items/b.json.
     */
    private static LegacyModel<?> bake(ResourceLocation id) {
        Minecraft client = Minecraft.m_91087_();
        try (var reader = client.m_91098_().m_213713_(
                new ResourceLocation(id.m_135827_(), "items/" + id.m_135815_() + ".json")).orElseThrow()
                .m_215508_()) {
            // The expected layout is {"model":{"model":{"type":...}}}, and the whole inner object,
            // including "type", goes to the codec.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model")
                    .getAsJsonObject("model");
            MapCodec<? extends LegacyModel.Unbaked> codec = Objects.requireNonNull(
                    ID_MAPPER.get(new ResourceLocation(json.get("type").getAsString())),
                    "Unknown prototype renderer");
            return codec.codec().parse(JsonOps.INSTANCE, json)
                    .result().orElseThrow(() -> new IllegalArgumentException("Invalid serialized data"))
                    .bake(client.m_167973_());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void render(ItemStack stack, ItemDisplayContext display, PoseStack poses,
            MultiBufferSource buffers, int light, int overlay) {
        // If bake throws, HashMap stores nothing, so the same item is tried again on its next
        // render.
        LegacyModel renderer = BAKED.computeIfAbsent(
                BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()),
                LegacyModels::bake);
        // The raw LegacyModel type lets extractArgument's result be passed back to render without
        // a wildcard mismatch.
        renderer.render(renderer.extractArgument(stack), display, poses, buffers, light, overlay,
                stack.m_41790_());
    }

    public static IClientItemExtensions extension() {
        return new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built once per extension object, on its first request.
                if (renderer == null) {
                    Minecraft client = Minecraft.m_91087_();
                    renderer = new BlockEntityWithoutLevelRenderer(
                            client.m_167982_(), client.m_167973_()) {
                        @Override
                        public void m_108829_(ItemStack stack, ItemDisplayContext display,
                                PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
                            LegacyModels.render(stack, display, poses, buffers, light, overlay);
                        }
                    };
                }
                return renderer;
            }
        };
    }
}
