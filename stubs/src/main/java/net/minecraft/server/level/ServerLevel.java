// Stand-in for Minecraft's ServerLevel: a server dimension that ticks its clocks and entities.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * Fixed at 0, 64, 0 with no setter; the game reads it from level data.
     */
    private BlockPos spawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public GameRules m_46469_() { return server.m_129900_(); }

    public void m_8615_(long time) { dayTime = time; }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public BlockPos m_220360_() { return spawn; }

    /** Host: one tick of this level: its clocks, then every entity in it. */
    public void tick() {
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        for (Entity entity : entities()) {
            if (!entity.m_213877_() && entity.m_9236_() == this) entity.tick();
        }
    }
}
