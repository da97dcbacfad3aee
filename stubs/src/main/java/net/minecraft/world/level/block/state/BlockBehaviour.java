// Stand-in for Minecraft's BlockBehaviour: the block properties builder (the host has no block strength or sounds).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    public static class Properties {
        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) { return this; }

        public Properties m_60918_(SoundType sound) { return this; }
    }
}
