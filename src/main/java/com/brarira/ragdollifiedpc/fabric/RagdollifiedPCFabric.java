/*
 * Fabric common initializer: it runs the shared setup, then registers the corpse entity type, a
 * data component, the corpse compass item and the corpse menu type into the vanilla registries.
 * After each registration, the registered instance is stored back into a supplier field on
 * ModEntities, ModItems or ModMenus, so shared code reaches these objects without depending on
 * Fabric. It also routes Fabric lifecycle, tick, death, respawn, login and command events to
 * CorpseManager and RagdollifiedPC. Those supplier fields only return a value once this method has
 * assigned them.
 */
package com.brarira.ragdollifiedpc.fabric;

import com.brarira.ragdollified.fabric.RagdollifiedFabricEvents;
import com.brarira.ragdollifiedpc.RagdollifiedPC;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.item.CorpseCompassItem;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.menu.ModMenus;
import com.brarira.ragdollifiedpc.server.CorpseManager;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityDataRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public final class RagdollifiedPCFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        RagdollifiedPC.init();

        // Registers the COMPOUND_TAG entity data serializer under its id with Fabric's entity data
        // registry.
        FabricEntityDataRegistry.register(ModEntities.COMPOUND_TAG_ID, ModEntities.COMPOUND_TAG);

        // The same key is passed to build and to register, so the entity type carries the id it is
        // registered under.
        var entityType = ResourceKey.create(Registries.ENTITY_TYPE, ModEntities.CORPSE_ID);
        var registered = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                entityType,
                ModEntities.corpse().build(entityType));
        // The lambda captures the registered instance, so every call to CORPSE.get() returns this
        // same object.
        ModEntities.CORPSE = () -> registered;

        var corpseTarget = Registry.register(
                BuiltInRegistries.DATA_COMPONENT_TYPE,
                ModItems.CORPSE_TARGET_ID,
                ModItems.corpseTarget());
        ModItems.CORPSE_TARGET = () -> corpseTarget;

        // The item properties get the same key through setId before the item is built, which
        // matches the key used in Registry.register.
        var itemKey = ResourceKey.create(Registries.ITEM, ModItems.CORPSE_COMPASS_ID);
        var compass = Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new CorpseCompassItem(ModItems.compassProperties(new Item.Properties().setId(itemKey))));
        ModItems.CORPSE_COMPASS = () -> compass;
        // Add the compass to the Tools & Utilities creative tab.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(output -> output.accept(compass));

        // The second argument, CURIO_IDS, is the codec for the menu's opening data, and the client
        // factory receives the decoded list as ids.
        var menuType = Registry.register(
                BuiltInRegistries.MENU,
                ModMenus.CORPSE_ID,
                new ExtendedMenuType<>(
                        (containerId, inventory, ids) -> new CorpseMenu(containerId, inventory, ids),
                        CorpseMenu.CURIO_IDS));
        ModMenus.CORPSE = () -> menuType;
        // Shared code opens corpse menus through OPENER, which sends the curio id list along with
        // the menu.
        ModMenus.OPENER = RagdollifiedPCFabric::openMenu;

        RagdollifiedFabricEvents.LIVING_DEATH.register(CorpseManager::onDeath);
        // Only the new player object reaches onRespawn, and the old player and the alive flag are
        // dropped.
        ServerPlayerEvents.AFTER_RESPAWN.register(
                (oldPlayer, newPlayer, alive) -> CorpseManager.onRespawn(newPlayer));
        // At the end of each server tick, corpse handling runs first, then the shared tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            CorpseManager.onServerTick(server);
            RagdollifiedPC.onServerTick(server);
        });
        ServerLifecycleEvents.SERVER_STARTED.register(CorpseManager::onServerStarted);
        ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> RagdollifiedPC.onLogin(handler.player));

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> RagdollifiedPC.registerCommands(dispatcher));
    }

    /**
     * Wraps a plain MenuProvider in an ExtendedMenuProvider so that curioIds travel to the client
     * as screen opening data. The display name and the menu itself come from the wrapped provider.
     */
    private static void openMenu(ServerPlayer player, MenuProvider provider, List<String> curioIds) {
        player.openMenu(new ExtendedMenuProvider<List<String>>() {
            @Override
            public List<String> getScreenOpeningData(ServerPlayer opener) {
                // Returns the same list no matter which player opens the menu.
                return curioIds;
            }

            @Override
            public Component getDisplayName() {
                return provider.getDisplayName();
            }

            @Override
            public AbstractContainerMenu createMenu(
                    int id, Inventory inventory, Player opener) {
                return provider.createMenu(id, inventory, opener);
            }
        });
    }
}
