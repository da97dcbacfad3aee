// Stand-in for Minecraft's Entity: level, id, position, motion, rotation, bounds and the states the mod reads.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    protected UUID f_19820_ = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    public int f_19797_;
    private boolean removed;
    private boolean onGround = true;
    private boolean shiftKeyDown;
    /** Whether the entity stands in water (wasTouchingWater). */
    public boolean f_19798_;
    private final float width;
    private final float height;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public void m_284535_(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID id) { f_19820_ = id; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public float m_20192_() { return height * 0.85F; }
    public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }

    public AABB m_20191_() {
        double w = width / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + height, m_20189_() + w);
    }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    /**
     * This is fixed to false here, and so are the lava, fire and passenger checks below, where
     * Minecraft checks the entity's real state.
     */
    public boolean m_20145_() { return false; }
    public boolean m_20069_() { return f_19798_; }
    public boolean m_20077_() { return false; }
    public boolean m_6060_() { return false; }
    public boolean m_5833_() { return false; }

    public boolean m_20159_() { return false; }

    /**
     * The key part comes from the lower-cased class name, unlike Minecraft, which uses the entity
     * type's key, so ItemEntity gives itementity rather than item.
     */
    protected String typeName() { return getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT); }
    public Component m_7755_() { return Component.m_237115_("entity.minecraft." + typeName()); }
    public Component m_5446_() { return m_7755_(); }

    /** Host: one game tick; advances the tick count and moves by the motion (with ground or air drag; no gravity). */
    public void tick() {
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (deltaMovement.m_82556_() > 0) {
            position = position.m_82549_(deltaMovement);
            deltaMovement = deltaMovement.m_82490_(onGround ? 0.588 : 0.98);
            if (deltaMovement.m_82556_() < 1.0E-6) deltaMovement = Vec3.f_82478_;
        }
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(m_20185_()));
        pos.add(DoubleTag.m_128500_(m_20186_()));
        pos.add(DoubleTag.m_128500_(m_20189_()));
        tag.m_128365_("Pos", pos);
        // This stub writes the UUID as a string, while Minecraft stores it as an int-array tag;
        // the reader below also expects a string.
        tag.m_128359_("UUID", f_19820_.toString());
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * When this tag has no UUID key, the entity keeps its current UUID.
     */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Pos")) {
            ListTag pos = tag.m_128437_("Pos", 6);
            m_6034_(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        if (tag.m_128441_("UUID")) f_19820_ = UUID.fromString(tag.m_128461_("UUID"));
        readAdditionalSaveData(tag);
    }

    private static double number(ListTag list, int i) { return ((NumericTag) list.get(i)).m_8103_().doubleValue(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + f_19820_ + " at " + position + "]";
    }
}
