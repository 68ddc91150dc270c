/*
 * Client-only wiring, called from RagdollifiedPCForge on the client distribution only. It
 * registers the corpse renderer, the corpse menu screen and the compass's "angle" item property,
 * then hands client ticks, logout, entity removal, interaction keys and jumps to
 * CorpseClientBridge and CorpseDragClient.
 */
package com.brarira.ragdollifiedpc.forge;

import com.brarira.ragdollifiedpc.client.CorpseClientBridge;
import com.brarira.ragdollifiedpc.client.CorpseCompassAngle;
import com.brarira.ragdollifiedpc.client.CorpseDragClient;
import com.brarira.ragdollifiedpc.client.CorpseRenderer;
import com.brarira.ragdollifiedpc.client.screen.CorpseScreen;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.menu.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

final class RagdollifiedPCForgeClient {

    private RagdollifiedPCForgeClient() {}

    static void init(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                event.registerEntityRenderer(ModEntities.CORPSE.get(), CorpseRenderer::new));

        // Screen and item-property registration is queued to the main thread. By client setup the
        // deferred registries are filled, so the get() calls resolve.
        modBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.CORPSE.get(),
                    (menu, inventory, title) -> new CorpseScreen((CorpseMenu) menu, inventory, title));
            ItemProperties.register(ModItems.CORPSE_COMPASS.get(),
                    new ResourceLocation("angle"), new CorpseCompassAngle());
            CorpseClientBridge.register();
        }));

        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener((TickEvent.ClientTickEvent event) -> {
            // Only the END phase is handled, so the bridge and the drag client each tick once per
            // client tick, with the bridge first.
            if (event.phase != TickEvent.Phase.END) return;
            CorpseClientBridge.onClientTick();
            CorpseDragClient.onClientTick();
        });

        // Reset client-side corpse and drag state on disconnect.
        bus.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
            // Both client-side helpers are reset on logout, so nothing carries over into the next
            // connection.
            CorpseClientBridge.onLoggingOut();
            CorpseDragClient.onLoggingOut();
        });

        // Every entity leaving a level is forwarded, with its level, and any filtering for corpses
        // happens in the bridge.
        bus.addListener((EntityLeaveLevelEvent event) ->
                CorpseClientBridge.onCorpseLeaveLevel(event.getEntity(), event.getLevel()));

        // When the drag client consumes the key press, cancel it without a hand swing.
        bus.addListener((InputEvent.InteractionKeyMappingTriggered event) -> {
            // isUseItem tells onInteractionKey whether the use key or another interaction key
            // fired, and the event is cancelled only when it returns true.
            if (!CorpseDragClient.onInteractionKey(event.isUseItem())) return;
            event.setSwingHand(false);
            event.setCanceled(true);
        });

        bus.addListener((LivingEvent.LivingJumpEvent e) ->
                CorpseDragClient.onJump(e.getEntity()));
    }
}
