// Stand-in for Minecraft's SoundType: a block's volume, pitch and placing sound.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F, SoundEvents.f_12632_);
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F, SoundEvents.f_12593_);

    public final float f_56727_;
    public final float f_56728_;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent placeSound) {
        f_56727_ = volume;
        f_56728_ = pitch;
        this.placeSound = placeSound;
    }
}
