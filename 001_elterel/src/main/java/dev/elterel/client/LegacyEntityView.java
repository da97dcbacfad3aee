/*
 * Snapshots an entity's rotation into mutable fields that callers may adjust, and can carry a bag
 * color that overrides the equipped one. enter makes a view the thread's active one, writes the
 * view's angles onto the entity, and returns a Scope whose close restores the saved angles and the
 * previously active view, so scopes can nest. While a view is active, color(Player) returns its
 * override for that same entity, and otherwise falls back to BagEquipment.color.
 */
package dev.elterel.client;

import dev.elterel.BagEquipment;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class LegacyEntityView implements BackpackState {
    /**
     * The view currently entered on this thread; color consults it, and enter and Scope.close
     * maintain it.
     */
    private static final ThreadLocal<LegacyEntityView> ACTIVE = new ThreadLocal<>();

    public final LivingEntity entity;
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    private String color;
    /**
     * Separates "never set" from "set to null": after elterel$color(null) the override still
     * applies and color returns null.
     */
    private boolean overrideColor;

    private LegacyEntityView(LivingEntity entity) {
        this.entity = entity;
        bodyRot = entity.f_20883_;
        xRot = entity.m_146909_();
        // Stored relative to bodyRot; enter adds the two back together when it writes the entity's
        // f_20885_ fields.
        yRot = entity.f_20885_ - entity.f_20883_;
    }

    public static LegacyEntityView capture(LivingEntity entity, float partial) {
        return new LegacyEntityView(entity);
    }

    @Override
    public String elterel$color() {
        return color;
    }

    @Override
    public void elterel$color(String value) {
        color = value;
        overrideColor = true;
    }

    public static String color(Player entity) {
        LegacyEntityView view = ACTIVE.get();
        // The override applies only when the active view wraps this exact entity object, compared
        // by identity, and a color was set.
        if (view != null && view.entity == entity && view.overrideColor) {
            return view.color;
        }
        return BagEquipment.color(entity);
    }

    // Poses the entity from the captured view; closing the scope restores its original rotations.
    public static Scope enter(LegacyEntityView view) {
        LivingEntity entity = view.entity;
        // Remembered so closing this scope reinstates an outer scope's view rather than clearing
        // it.
        LegacyEntityView previous = ACTIVE.get();
        ACTIVE.set(view);
        // All eight values are captured before anything is overwritten, because the returned
        // lambda puts them back unchanged.
        float body = entity.f_20883_;
        float bodyOld = entity.f_20884_;
        float head = entity.f_20885_;
        float headOld = entity.f_20886_;
        float yaw = entity.m_146908_();
        float yawOld = entity.f_19859_;
        float pitch = entity.m_146909_();
        float pitchOld = entity.f_19860_;
        // Both fields of each pair get the same value, so code that reads either one sees the
        // view's angle.
        entity.f_20883_ = entity.f_20884_ = view.bodyRot;
        entity.f_20885_ = entity.f_20886_ = view.bodyRot + view.yRot;
        entity.m_146922_(view.bodyRot);
        entity.f_19859_ = view.bodyRot;
        entity.m_146926_(view.xRot);
        entity.f_19860_ = view.xRot;
        return () -> {
            entity.f_20883_ = body;
            entity.f_20884_ = bodyOld;
            entity.f_20885_ = head;
            entity.f_20886_ = headOld;
            entity.m_146922_(yaw);
            entity.f_19859_ = yawOld;
            entity.m_146926_(pitch);
            entity.f_19860_ = pitchOld;
            // With no outer scope the thread-local entry is removed, not set to null, leaving the
            // thread as it was before enter.
            if (previous == null) {
                ACTIVE.remove();
            } else {
                ACTIVE.set(previous);
            }
        };
    }

    /**
     * Narrows close to throw no checked exception, so a try-with-resources over a Scope needs no
     * catch clause.
     */
    public interface Scope extends AutoCloseable {
        @Override
        void close();
    }
}
