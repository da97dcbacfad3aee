// Stand-in for Minecraft's LivingEntity: health, hurt time, body and head rotation, equipment and sleeping.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    private float health;
    private boolean sleeping;
    protected boolean dead;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        health = m_21233_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    /**
     * This is fixed at 20 here; Minecraft reads it from the max-health attribute.
     */
    public float m_21233_() { return 20.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0 && !dead; }

    /** Host: takes damage; the entity dies when its health reaches zero. */
    public void hurt(float amount) {
        if (!m_6084_() || amount <= 0) return;
        m_21153_(health - amount);
        f_20916_ = 10;
        if (sleeping) m_5796_();
        if (health <= 0) die();
    }

    /** Host: the entity dies. */
    public void die() {
        dead = true;
        health = 0;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    public boolean m_6162_() { return false; }

    public boolean m_5803_() { return sleeping; }
    /**
     * The bed position is ignored here; Minecraft keeps it as the sleeping position and sets the
     * sleeping pose.
     */
    public void m_21250_(net.minecraft.core.BlockPos bed) { sleeping = true; }
    public void m_5796_() { sleeping = false; }

    /** Shows the pickup of an item entity; the animation is the client's, nothing to do here. */
    public void m_7938_(Entity entity, int amount) {
    }

    @Override
    public void tick() {
        super.tick();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
    }
}
