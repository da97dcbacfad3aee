// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, in a client level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }
}
