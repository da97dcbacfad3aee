// Stand-in for Minecraft's RenderType: a named render setup, with the texture it draws.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** One instance per name and texture, as the game memoizes its types. */
    private static RenderType of(String name, ResourceLocation texture) {
        Objects.requireNonNull(texture, "texture");
        return TYPES.computeIfAbsent(name + "[" + texture + "]", key -> new RenderType(name, texture));
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    /** Host: the texture this type draws with. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
