// Stand-in for Fabric API's net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents (plain, for building and running this mod here).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class,
            callbacks -> (entity, level) -> {
                for (Unload callback : callbacks) callback.onUnload(entity, level);
            });

    private ClientEntityEvents() {}

    public interface Unload {
        void onUnload(Entity entity, ClientLevel level);
    }
}
