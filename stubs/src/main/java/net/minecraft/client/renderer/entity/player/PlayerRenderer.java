// Stand-in for Minecraft's PlayerRenderer: the living entity renderer for players.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** The mod's mixin injects into this constructor and reads its arguments. */
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Ignores context and slim and adds no layers, unlike the game's constructor.
        super(new PlayerModel<>());
    }
}
