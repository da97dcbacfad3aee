// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level) {
        // Every mob gets this one size here; Minecraft takes the size from the entity type.
        super(level, 0.6F, 1.95F);
    }
}
