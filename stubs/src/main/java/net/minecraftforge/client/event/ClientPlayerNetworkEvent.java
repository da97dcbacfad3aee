// Stand-in for Forge's ClientPlayerNetworkEvent: posted when the client player logs out.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
