// Stand-in for Minecraft's BlockBehaviour: the block properties (strength, sound, collision).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        f_60439_ = properties;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        boolean hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) {
            destroyTime = strength;
            explosionResistance = strength;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        public boolean hasCollision() { return hasCollision; }
    }
}
