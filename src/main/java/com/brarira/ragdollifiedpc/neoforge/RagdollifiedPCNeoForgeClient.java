/*
 * Hooks the corpse client pieces into NeoForge: on the mod bus it registers the corpse renderer,
 * the corpse menu screen and the compass angle item model property, and defers
 * CorpseClientBridge.register to the main thread during client setup. On the game bus it forwards
 * logout, frame, tick and entity-leave events to CorpseClientBridge. The ModEntities.CORPSE and
 * ModMenus.CORPSE holders are read only inside event handlers, which fire after the common
 * registers have been filled.
 */
package com.brarira.ragdollifiedpc.neoforge;

import com.brarira.ragdollifiedpc.client.CorpseClientBridge;
import com.brarira.ragdollifiedpc.client.CorpseCompassAngle;
import com.brarira.ragdollifiedpc.client.CorpseRenderer;
import com.brarira.ragdollifiedpc.client.screen.CorpseScreen;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.menu.ModMenus;

import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/** Client-only wiring; only called on the client dist, so dedicated servers
 *  never load these classes. */
final class RagdollifiedPCNeoForgeClient {

    private RagdollifiedPCNeoForgeClient() {}

    /**
     * Called from the mod constructor, so these listeners are on the mod bus before the
     * registration events are posted.
     */
    static void init(IEventBus modBus) {
        modBus.addListener(new Consumer<EntityRenderersEvent.RegisterRenderers>() {
            @Override public void accept(EntityRenderersEvent.RegisterRenderers e) {
                // CORPSE.get() is read inside the handler rather than at init, because the holder
                // only resolves once the entity registry has been filled.
                e.registerEntityRenderer(ModEntities.CORPSE.get(), CorpseRenderer::new);
            }
        });
        modBus.addListener(new Consumer<RegisterMenuScreensEvent>() {
            @Override public void accept(RegisterMenuScreensEvent e) {
                // Binds the corpse menu type to its screen; the menu reaching the factory already
                // carries the curio ids decoded from the server buffer.
                e.register(ModMenus.CORPSE.get(),
                        (menu, inventory, title) -> new CorpseScreen(menu, inventory, title));
            }
        });
        modBus.addListener(new Consumer<RegisterRangeSelectItemModelPropertyEvent>() {
            @Override public void accept(RegisterRangeSelectItemModelPropertyEvent e) {
                // Item model definitions select this property by this id, and MAP_CODEC decodes
                // its settings from them.
                e.register(Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse_compass_angle"),
                        CorpseCompassAngle.MAP_CODEC);
            }
        });
        modBus.addListener(new Consumer<FMLClientSetupEvent>() {
            @Override public void accept(FMLClientSetupEvent e) {
                // enqueueWork runs the bridge registration on the main thread instead of the
                // parallel setup thread.
                e.enqueueWork(new Runnable() {
                    @Override public void run() {
                        CorpseClientBridge.register();
                    }
                });
            }
        });
        IEventBus bus = NeoForge.EVENT_BUS;
        bus.addListener(new Consumer<ClientPlayerNetworkEvent.LoggingOut>() {
            @Override public void accept(ClientPlayerNetworkEvent.LoggingOut e) {
                CorpseClientBridge.onLoggingOut();
            }
        });
        // Pre fires before each rendered frame, so the bridge runs once per frame ahead of world
        // rendering.
        bus.addListener(new Consumer<RenderFrameEvent.Pre>() {
            @Override public void accept(RenderFrameEvent.Pre e) {
                CorpseClientBridge.onRenderFrame();
            }
        });
        bus.addListener(new Consumer<ClientTickEvent.Post>() {
            @Override public void accept(ClientTickEvent.Post e) {
                CorpseClientBridge.onClientTick();
            }
        });
        // This event fires for every entity on both logical sides, so any narrowing to corpses is
        // left to onCorpseLeaveLevel.
        bus.addListener(new Consumer<EntityLeaveLevelEvent>() {
            @Override public void accept(EntityLeaveLevelEvent e) {
                CorpseClientBridge.onCorpseLeaveLevel(e.getEntity(), e.getLevel());
            }
        });
    }
}
