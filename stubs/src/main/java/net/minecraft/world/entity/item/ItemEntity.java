// Stand-in for Minecraft's ItemEntity: a dropped stack with pickup delay, age, thrower and target player.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item;
    private int age;
    private int pickupDelay;
    private UUID thrower;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, 0.25F, 0.25F);
        m_6034_(x, y, z);
        item = stack;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }

    public int m_32059_() { return age; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void m_32010_(int delay) { pickupDelay = delay; }

    public void m_32052_(UUID thrower) { this.thrower = thrower; }
    public void setTarget(UUID target) { this.target = target; }

    /** The entity that threw the item, if it is in this level. */
    public Entity m_19749_() {
        return thrower == null || m_9236_() == null ? null : m_9236_().entity(thrower);
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        age++;
        // Unlike Minecraft, item entities here never merge with nearby stacks, and no age value
        // keeps an item from despawning.
        if (item.m_41619_() || age >= LIFETIME) m_146870_();
    }

    public void playerTouch(Player player) {
        if (m_9236_().m_5776_()) return;
        int count = item.m_41613_();
        var picked = item.m_41720_();
        if (pickupDelay == 0 && (target == null || target.equals(player.m_20148_())) && player.m_150109_().m_36054_(item)) {
            int taken = count - item.m_41613_();
            player.m_7938_(this, taken);
            if (item.m_41619_()) m_146870_();
            player.m_6278_(Stats.f_12984_.m_12902_(picked), taken);
        }
    }
}
