// Stand-in for Minecraft's VillagerProfession: a named villager job.
package net.minecraft.world.entity.npc;

/**
 * This holds only the name, unlike Minecraft's record.
 */
public record VillagerProfession(String f_35600_) {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer");
    public static final VillagerProfession f_35597_ = new VillagerProfession("shepherd");

    @Override
    public String toString() { return f_35600_; }
}
