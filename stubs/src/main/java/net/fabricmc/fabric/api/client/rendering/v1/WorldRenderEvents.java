// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents (plain, for building and running this mod here).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    public static final Event<Start> START = EventFactory.createArrayBacked(Start.class,
            callbacks -> context -> {
                for (Start callback : callbacks) callback.onStart(context);
            });

    private WorldRenderEvents() {}

    public interface Start {
        void onStart(WorldRenderContext context);
    }
}
