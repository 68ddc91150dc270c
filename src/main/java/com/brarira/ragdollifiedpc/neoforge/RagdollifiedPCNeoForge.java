/*
 * Boots the mod under NeoForge: the constructor runs the shared init, fills the common static
 * hooks in ModEntities, ModItems and ModMenus through deferred registers on the mod bus, then
 * routes game events on the NeoForge bus to CorpseManager and RagdollifiedPC. The hooks hold
 * deferred holders, so their get() resolves only after the registries have been filled, and any
 * code reading ModEntities.CORPSE or ModMenus.CORPSE must run after that point. Client wiring is
 * added only when the running dist is the client.
 */
package com.brarira.ragdollifiedpc.neoforge;

import com.brarira.ragdollifiedpc.RagdollifiedPC;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.item.CorpseCompassItem;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.menu.ModMenus;
import com.brarira.ragdollifiedpc.server.CorpseManager;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge entry point for Ragdollifiedpc.
 */
@Mod("ragdollifiedpc")
public final class RagdollifiedPCNeoForge {

    public RagdollifiedPCNeoForge(IEventBus modBus) {
        // Common setup runs first; register(modBus) then assigns the static hooks that
        // platform-neutral code reads through ModEntities, ModItems and ModMenus.
        RagdollifiedPC.init();
        register(modBus);

        IEventBus bus = NeoForge.EVENT_BUS;
        // LOWEST priority makes onDeath run after the other death listeners, and since it is not
        // registered to receive cancelled events, a death cancelled earlier never reaches it.
        bus.addListener(EventPriority.LOWEST, (LivingDeathEvent e) ->
                CorpseManager.onDeath(e.getEntity(), e.getSource()));
        bus.addListener((PlayerEvent.PlayerRespawnEvent e) ->
                CorpseManager.onRespawn(e.getEntity()));
        bus.addListener((LivingExperienceDropEvent e) -> {
            // Cancel the vanilla orbs when CorpseManager takes over the XP drop.
            if (CorpseManager.onXpDrop(e.getEntity(), e.getDroppedExperience())) e.setCanceled(true);
        });
        // Post phase, once per server tick: CorpseManager ticks before the shared RagdollifiedPC
        // tick.
        bus.addListener((ServerTickEvent.Post e) -> {
            CorpseManager.onServerTick(e.getServer());
            RagdollifiedPC.onServerTick(e.getServer());
        });
        bus.addListener((ServerStartedEvent e) -> CorpseManager.onServerStarted(e.getServer()));
        bus.addListener((PlayerEvent.PlayerLoggedInEvent e) -> RagdollifiedPC.onLogin(e.getEntity()));
        bus.addListener((RegisterCommandsEvent e) -> RagdollifiedPC.registerCommands(e.getDispatcher()));

        // The mod bus is handed on so the client registration listeners attach to the same bus as
        // the common registers.
        if (FMLEnvironment.getDist().isClient()) {
            RagdollifiedPCNeoForgeClient.init(modBus);
        }
    }

    /**
     * Each block builds a DeferredRegister under the mod namespace, adds entries, stores the
     * returned holder in a common static field and attaches the register to the mod bus; a
     * register that is never attached is never filled, so get() on its holders would fail.
     */
    private static void register(IEventBus modBus) {
        DeferredRegister<EntityDataSerializer<?>> serializers =
                DeferredRegister.create(NeoForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, "ragdollifiedpc");
        // Only the path of COMPOUND_TAG_ID is used; the namespace comes from the register itself.
        serializers.register(ModEntities.COMPOUND_TAG_ID.getPath(), () -> ModEntities.COMPOUND_TAG);
        serializers.register(modBus);

        DeferredRegister<EntityType<?>> entities =
                DeferredRegister.create(Registries.ENTITY_TYPE, "ragdollifiedpc");
        // The factory receives the full registry id and builds the entity type with a ResourceKey
        // made from that same id.
        DeferredHolder<EntityType<?>, EntityType<CorpseEntity>> corpse =
                entities.register(
                        ModEntities.CORPSE_ID.getPath(),
                        id -> ModEntities.corpse().build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
        // Storing the holder lets common code reach the type through ModEntities.CORPSE.get() once
        // registration has run.
        ModEntities.CORPSE = corpse;
        entities.register(modBus);

        DeferredRegister<DataComponentType<?>> components =
                DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "ragdollifiedpc");
        // ModItems::corpseTarget is called lazily when the registry fires, not here.
        ModItems.CORPSE_TARGET = components.register(ModItems.CORPSE_TARGET_ID.getPath(), ModItems::corpseTarget);
        components.register(modBus);

        DeferredRegister.Items items = DeferredRegister.createItems("ragdollifiedpc");
        // compassProperties supplies the properties handed to CorpseCompassItem::new; the returned
        // holder backs ModItems.CORPSE_COMPASS.
        ModItems.CORPSE_COMPASS = items.registerItem(
                ModItems.CORPSE_COMPASS_ID.getPath(), CorpseCompassItem::new, ModItems::compassProperties);
        items.register(modBus);
        // The compass is added only to the Tools and Utilities tab; get() resolves because tab
        // contents are built after the registries are filled.
        modBus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            if (e.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) e.accept(ModItems.CORPSE_COMPASS.get());
        });

        DeferredRegister<MenuType<?>> menus = DeferredRegister.create(Registries.MENU, "ragdollifiedpc");
        // This factory decodes the curio id list from the extra buffer the server wrote, so
        // readCurioIds must read exactly what writeCurioIds writes, in the same order.
        ModMenus.CORPSE = menus.register(ModMenus.CORPSE_ID.getPath(),
                () -> IMenuTypeExtension.create((id, inventory, buf) -> new CorpseMenu(id, inventory, CorpseMenu.readCurioIds(buf))));
        // openMenu opens the menu on the server and sends curioIds in the buffer that the factory
        // above decodes on the client.
        ModMenus.OPENER = (player, provider, curioIds) ->
                player.openMenu(provider, buf -> CorpseMenu.writeCurioIds(buf, curioIds));
        menus.register(modBus);
    }

}
