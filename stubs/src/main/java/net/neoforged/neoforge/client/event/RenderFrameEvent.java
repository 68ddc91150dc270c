// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderFrameEvent (plain, for building and running this mod here).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderFrameEvent extends Event {
    public static class Pre extends RenderFrameEvent {
    }
}
