// Stand-in for Minecraft's BlockHitResult: the block a ray hit, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    /**
     * Discards the location, which Minecraft's BlockHitResult keeps for getLocation.
     */
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        this.blockPos = pos;
        this.miss = miss;
    }

    public static BlockHitResult m_82426_(Vec3 location, BlockPos pos) {
        return new BlockHitResult(location, pos, true);
    }

    public BlockPos m_82425_() { return blockPos; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
