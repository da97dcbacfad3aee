// Stand-in for Minecraft's ItemTransform: a display rotation (degrees), translation and scale applied to a pose.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
    public static final ItemTransform f_111754_ = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));
    public final Vector3f f_111755_;
    public final Vector3f f_111756_;
    public final Vector3f f_111757_;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.f_111755_ = new Vector3f(rotation);
        this.f_111756_ = new Vector3f(translation);
        this.f_111757_ = new Vector3f(scale);
    }

    /** The left hand mirrors the transform across X: X offset, Y and Z rotation change sign. */
    public void m_111763_(boolean leftHand, PoseStack poses) {
        if (this == f_111754_) return;
        float mirror = leftHand ? -1 : 1;
        poses.m_252880_(mirror * f_111756_.x, f_111756_.y, f_111756_.z);
        poses.m_252781_(new Quaternionf().rotationXYZ((float) Math.toRadians(f_111755_.x),
                (float) Math.toRadians(mirror * f_111755_.y), (float) Math.toRadians(mirror * f_111755_.z)));
        poses.m_85841_(f_111757_.x, f_111757_.y, f_111757_.z);
    }
}
