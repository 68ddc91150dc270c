/*
 * Fabric client initializer: it registers the corpse entity renderer, the corpse menu screen and
 * the compass angle item model property. It then forwards disconnect, client tick, frame start and
 * entity unload events to CorpseClientBridge. It reads the CORPSE suppliers, so it depends on the
 * common initializer having already assigned them. Fabric runs main entrypoints before client
 * ones.
 */
package com.brarira.ragdollifiedpc.fabric;

import com.brarira.ragdollifiedpc.client.CorpseClientBridge;
import com.brarira.ragdollifiedpc.client.CorpseCompassAngle;
import com.brarira.ragdollifiedpc.client.CorpseRenderer;
import com.brarira.ragdollifiedpc.client.screen.CorpseScreen;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.menu.ModMenus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.resources.Identifier;

public final class RagdollifiedPCFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.CORPSE.get(), CorpseRenderer::new);
        MenuScreens.register(ModMenus.CORPSE.get(),
                (menu, inventory, title) -> new CorpseScreen(menu, inventory, title));

        // Registers the codec under this id, so item model definitions that name
        // ragdollifiedpc:corpse_compass_angle as a range-select property decode to
        // CorpseCompassAngle.
        RangeSelectItemModelProperties.ID_MAPPER.put(
                Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse_compass_angle"),
                CorpseCompassAngle.MAP_CODEC);

        CorpseClientBridge.register();

        // On disconnect, CorpseClientBridge gets a chance to drop client-side state.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> CorpseClientBridge.onLoggingOut());
        ClientTickEvents.END_CLIENT_TICK.register(client -> CorpseClientBridge.onClientTick());
        // Runs once at the start of each world render frame, separately from the per-tick hook
        // above.
        WorldRenderEvents.START.register(context -> CorpseClientBridge.onRenderFrame());

        // Fires for every entity unload, not only corpses, and passes both the entity and the
        // level to onCorpseLeaveLevel.
        ClientEntityEvents.ENTITY_UNLOAD.register(CorpseClientBridge::onCorpseLeaveLevel);
    }
}
