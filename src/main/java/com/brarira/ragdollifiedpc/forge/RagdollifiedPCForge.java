/*
 * Forge entry point that wires the mod's shared logic into the mod and game event buses. The
 * constructor runs in a fixed order. It installs the Rummage hooks when that mod is loaded, queues
 * RagdollifiedPC.init for common setup, and attaches the deferred registries for the corpse
 * entity, compass item and corpse menu. Next it routes death, respawn, XP, tick, server lifecycle,
 * login, dimension, interaction, attack and jump events to CorpseManager, CorpseDragging and
 * RagdollifiedPC. Client-side wiring is added only on the client distribution.
 */
package com.brarira.ragdollifiedpc.forge;

import com.brarira.ragdollifiedpc.RagdollifiedPC;
import com.brarira.ragdollifiedpc.compat.RummageCompat;
import com.brarira.ragdollifiedpc.compat.rummage.RummageHooks;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.item.CorpseCompassItem;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.menu.ModMenus;
import com.brarira.ragdollifiedpc.server.CorpseDragging;
import com.brarira.ragdollifiedpc.server.CorpseManager;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("ragdollifiedpc")
public final class RagdollifiedPCForge {

    public RagdollifiedPCForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Optional Rummage integration, installed through Hooks so no Rummage-typed class
        // is loaded unless Rummage is present.
        if (ModList.get().isLoaded("rummage")) {
            // The anonymous Hooks only delegates to RummageHooks, and sits inside the ModList
            // check, so install is never called and RummageHooks is never touched when rummage is
            // absent.
            RummageCompat.install(new RummageCompat.Hooks() {
                @Override
                public SimpleContainer createContainer(int size, CorpseEntity corpse) {
                    return RummageHooks.createContainer(size, corpse);
                }

                @Override
                public boolean anySlotMasked(int corpseSlots) {
                    return RummageHooks.anySlotMasked(corpseSlots);
                }
            });
        }

        // enqueueWork runs init on the main thread after the parallel setup phase, not on the
        // setup worker thread.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(RagdollifiedPC::init));
        register(modBus);

        IEventBus bus = MinecraftForge.EVENT_BUS;
        // At default priority this runs before the LOWEST-priority listener below, so
        // CorpseDragging sees each death before CorpseManager handles it.
        bus.addListener((LivingDeathEvent event) -> CorpseDragging.onDeath(event.getEntity()));
        // Spawn the corpse at LOWEST priority, after the other death listeners.
        bus.addListener(EventPriority.LOWEST, (LivingDeathEvent event) ->
                CorpseManager.onDeath(event.getEntity(), event.getSource()));
        // CorpseManager handles a respawn before CorpseDragging.
        bus.addListener((PlayerEvent.PlayerRespawnEvent event) -> {
            CorpseManager.onRespawn(event.getEntity());
            CorpseDragging.onRespawn(event.getEntity());
        });
        // Cancel the XP drop when the corpse manager takes the experience.
        bus.addListener((LivingExperienceDropEvent event) -> {
            // The boolean returned by onXpDrop alone decides whether the drop is cancelled.
            if (CorpseManager.onXpDrop(event.getEntity(), event.getDroppedExperience())) {
                event.setCanceled(true);
            }
        });

        bus.addListener((TickEvent.ServerTickEvent event) -> {
            // Only the END phase passes, so each handler runs once per server tick, in the order
            // manager, dragging, then RagdollifiedPC.
            if (event.phase != TickEvent.Phase.END) return;
            CorpseManager.onServerTick(event.getServer());
            CorpseDragging.onServerTick(event.getServer());
            RagdollifiedPC.onServerTick(event.getServer());
        });
        // Start and stop go to different owners: CorpseManager is told when the server starts,
        // CorpseDragging when it stops.
        bus.addListener((ServerStartedEvent event) -> CorpseManager.onServerStarted(event.getServer()));
        bus.addListener((ServerStoppedEvent event) -> CorpseDragging.onServerStopped());

        bus.addListener((PlayerEvent.PlayerLoggedInEvent event) ->
                RagdollifiedPC.onLogin(event.getEntity()));

        bus.addListener((PlayerEvent.PlayerLoggedOutEvent event) ->
                CorpseDragging.onLogout(event.getEntity()));
        bus.addListener((PlayerEvent.PlayerChangedDimensionEvent event) ->
                CorpseDragging.onChangeDimension(event.getEntity()));
        // Block interactions that CorpseDragging disallows while towing.
        bus.addListener(EventPriority.HIGHEST, (PlayerInteractEvent.EntityInteract e) ->
                cancelIfTowing(e, e.getTarget()));
        // HIGHEST priority lets the cancellation happen before lower-priority listeners handle the
        // interaction.
        bus.addListener(EventPriority.HIGHEST, (PlayerInteractEvent.EntityInteractSpecific e) ->
                cancelIfTowing(e, e.getTarget()));
        // Block and item events have no entity target, so null is passed and blocksInteraction
        // must handle a null target.
        bus.addListener(EventPriority.HIGHEST, (PlayerInteractEvent.RightClickBlock e) ->
                cancelIfTowing(e, null));
        bus.addListener(EventPriority.HIGHEST, (PlayerInteractEvent.RightClickItem e) ->
                cancelIfTowing(e, null));
        bus.addListener(EventPriority.HIGHEST, (PlayerInteractEvent.LeftClickBlock e) ->
                cancelIfTowing(e, null));
        bus.addListener((RegisterCommandsEvent event) -> RagdollifiedPC.registerCommands(event.getDispatcher()));
        // Cancel attacks that CorpseDragging disallows.
        bus.addListener(EventPriority.HIGHEST, (AttackEntityEvent e) -> {
            // HIGHEST priority, as for interactions, so a blocked attack is cancelled before other
            // attack listeners run.
            if (CorpseDragging.blocksAttack(e.getEntity())) e.setCanceled(true);
        });
        bus.addListener((LivingEvent.LivingJumpEvent e) -> CorpseDragging.onJump(e.getEntity()));

        // Keeping this behind the dist check means RagdollifiedPCForgeClient and the client
        // classes it uses are only reached on a client.
        if (FMLEnvironment.dist == Dist.CLIENT) RagdollifiedPCForgeClient.init(modBus);
    }

    /** Cancel the event if CorpseDragging blocks this interaction. */
    private static void cancelIfTowing(PlayerInteractEvent event, Entity target) {
        // event.getEntity() is the interacting player, which is what blocksInteraction receives.
        if (CorpseDragging.blocksInteraction(event.getEntity(), target)) event.setCanceled(true);
    }

    /**
     * Each DeferredRegister is attached to the mod bus, which fills the static RegistryObject
     * fields; calling get() on them only works once registration has happened, which is why later
     * uses sit inside event listeners.
     */
    private static void register(IEventBus modBus) {
        DeferredRegister<EntityType<?>> entities =
                DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "ragdollifiedpc");
        // The same CORPSE_ID.m_135815_() value is used both as the registry name and as the
        // argument to m_20712_ on the built type.
        ModEntities.CORPSE = entities.register(ModEntities.CORPSE_ID.m_135815_(),
                () -> ModEntities.corpse().m_20712_(ModEntities.CORPSE_ID.m_135815_()));
        entities.register(modBus);

        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "ragdollifiedpc");
        ModItems.CORPSE_COMPASS = items.register(ModItems.CORPSE_COMPASS_ID.m_135815_(),
                () -> new CorpseCompassItem(ModItems.compassProperties(new Item.Properties())));
        items.register(modBus);

        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // The compass is added only when the tab key equals f_256869_; other tabs are left
            // unchanged.
            if (event.getTabKey() == CreativeModeTabs.f_256869_) {
                event.m_246326_(ModItems.CORPSE_COMPASS.get());
            }
        });

        DeferredRegister<MenuType<?>> menus = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "ragdollifiedpc");
        // The client-side menu factory reads curio ids with readCurioIds, which must match what
        // writeCurioIds puts into the buffer in OPENER below.
        ModMenus.CORPSE = menus.register(ModMenus.CORPSE_ID.m_135815_(),
                () -> IForgeMenuType.create((id, inv, buf) -> new CorpseMenu(id, inv, CorpseMenu.readCurioIds(buf))));
        // OPENER lets shared code open the corpse menu through NetworkHooks.openScreen, which
        // sends the written curio ids with the open request.
        ModMenus.OPENER = (player, provider, curioIds) -> NetworkHooks.openScreen(player, provider,
                buf -> CorpseMenu.writeCurioIds(buf, curioIds));
        menus.register(modBus);
    }
}
