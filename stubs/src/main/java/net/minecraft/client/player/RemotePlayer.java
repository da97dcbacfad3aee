// Stand-in for Minecraft's RemotePlayer: another player the client sees in its level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }
}
