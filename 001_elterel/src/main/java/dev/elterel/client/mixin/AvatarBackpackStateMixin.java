/*
 * Mixin that gives AvatarRenderState a backpack colour string through BackpackState; the colour is
 * null until the setter stores a value.
 */
package dev.elterel.client.mixin;

import dev.elterel.client.BackpackState;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AvatarRenderState.class)
public abstract class AvatarBackpackStateMixin implements BackpackState {
    @Unique
    private String elterel$color;

    @Override
    public String elterel$color() {
        return elterel$color;
    }

    @Override
    public void elterel$color(String color) {
        elterel$color = color;
    }
}
