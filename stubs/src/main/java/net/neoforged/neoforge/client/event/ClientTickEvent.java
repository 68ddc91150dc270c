// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent (plain, for building and running this mod here).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
