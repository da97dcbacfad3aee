// Stand-in for Minecraft's SoundType: the sounds of a block (the host plays no block sounds).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
}
