// Stand-in for Forge's ChannelBuilder: builds a named channel; the protocol version is not checked (both ends run in one JVM).
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public final class ChannelBuilder {
    private final ResourceLocation name;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}
