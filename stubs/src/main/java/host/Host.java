// Stand-in for the game/loader host: one server, one client and one loader (NeoForge or Fabric) running this mod (plain, for building and running this mod here).
package host;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.api.RagdollifiedServerApi;
import com.brarira.ragdollified.client.ClientRagdollManager;
import com.brarira.ragdollified.config.RagdollifiedConfig;
import com.brarira.ragdollified.fabric.RagdollifiedFabricEvents;
import com.brarira.ragdollified.platform.Platform;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityDataRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Boots a server, a client and one loader running the mod, posts the loader's events and offers player actions. */
public final class Host {
    private static final List<ResourceKey<CreativeModeTab>> TABS = List.of(CreativeModeTabs.TOOLS_AND_UTILITIES);
    private static final int FULL_BRIGHT = 0xF000F0;
    private static boolean booted;

    static {
        // The event bus logs through log4j-api; without this it complains that log4j-core is missing.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final boolean neoForge;
    private final MinecraftServer server = new MinecraftServer();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();
    private String modId;
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers;
    private ServerPlayer local;

    private Host(boolean neoForge) {
        this.neoForge = neoForge;
    }

    // Once per JVM.
    public static Host boot(String loader, Path runDir) {
        if (!loader.equals("neoforge") && !loader.equals("fabric")) throw new IllegalArgumentException("Unknown loader " + loader);
        if (booted) throw new IllegalStateException("Host.boot runs once per JVM");
        booted = true;
        Platform.get().setConfigDir(runDir.resolve("config"));
        Host host = new Host(loader.equals("neoforge"));
        TABS.forEach(tab -> host.tabContents.put(tab, new ArrayList<>()));
        if (host.neoForge) host.loadNeoForge();
        else host.loadFabric();
        host.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        host.loadLanguage();
        host.start();
        return host;
    }

    private void loadNeoForge() {
        IEventBus modBus = BusBuilder.builder().build();
        List<String> ids = ModFiles.neoForgeModIds();
        modId = ids.get(0);
        // Each mod class is given only the mod bus, matched by argument count. FML instead injects
        // arguments by parameter type, so it can also supply a ModContainer or Dist; here such a
        // constructor gets the wrong argument or none.
        for (String id : ids) construct(ModFiles.modClass(id), modBus);
        modBus.post(new RegisterEvent(NeoForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, NeoForgeRegistries.ENTITY_DATA_SERIALIZERS));
        modBus.post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
        // Only the tabs in TABS get contents, and only once, before common setup. NeoForge posts
        // this event for every tab, each time the game rebuilds tab contents.
        tabContents.forEach((tab, contents) -> modBus.post(new BuildCreativeModeTabContentsEvent(tab, contents::add)));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterRangeSelectItemModelPropertyEvent());
        List<Runnable> work = new ArrayList<>();
        modBus.post(new FMLClientSetupEvent(work::add));
        work.forEach(Runnable::run);
    }

    private void loadFabric() {
        modId = ModFiles.fabricValues("id").get(0);
        for (String name : ModFiles.fabricValues("main")) ((ModInitializer) construct(load(name))).onInitialize();
        for (String name : ModFiles.fabricValues("client")) ((ClientModInitializer) construct(load(name))).onInitializeClient();
        // As on the NeoForge path, only the TABS tabs are filled, once at load. Fabric fires
        // modifyOutputEvent whenever the game builds a tab's contents.
        tabContents.forEach((tab, contents) ->
                CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(new FabricCreativeModeTabOutput(contents::add)));
    }

    private void loadLanguage() {
        InputStream lang = Host.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (lang == null) return;
        try (lang) {
            Language.loadFrom(lang);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void start() {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        if (neoForge) {
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        } else {
            CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {}, Commands.CommandSelection.INTEGRATED);
            ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        }
        join("Dev", true);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return local;
    }

    public ServerPlayer join(String name, boolean clientHasMod) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        Platform.get().connect(player, clientHasMod);
        if (local == null) setLocal(player);
        if (neoForge) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        else ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, new PacketSender() {}, server);
        return player;
    }

    private void setLocal(ServerPlayer player) {
        local = player;
        Platform.get().setLocalPlayer(player);
        Minecraft.getInstance().follow(player);
    }

    public void tick(int n) {
        Minecraft minecraft = Minecraft.getInstance();
        for (int i = 0; i < n; i++) {
            server.tickServer();
            if (neoForge) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            else ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            // Leave events fire here in one batch after the end-of-tick event, whereas NeoForge
            // posts EntityLeaveLevelEvent as each entity is removed.
            server.getAllLevels().forEach(this::postLeaveEvents);
            minecraft.follow(local);
            ClientRagdollManager.tick();
            if (neoForge) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            else ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        }
    }

    private void postLeaveEvents(ServerLevel level) {
        ClientLevel clientLevel = Minecraft.getInstance().level;
        boolean shown = clientLevel != null && clientLevel.serverLevel() == level;
        for (Entity entity : level.drainRemoved()) {
            if (neoForge) {
                NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
                if (shown) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, clientLevel));
            } else if (shown) {
                ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, clientLevel);
            }
        }
    }

    public static DamageSource playerHit(Entity attacker) {
        return new DamageSource(attacker, attacker, null);
    }

    public static DamageSource generic() {
        return new DamageSource(null, null, null);
    }

    public void die(ServerPlayer p, DamageSource source) {
        p.setHealth(0);
        if (neoForge) {
            if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(p, source)).isCanceled()) return;
        } else {
            RagdollifiedFabricEvents.LIVING_DEATH.invoker().onDeath(p, source);
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (p == local) {
            minecraft.follow(p);
            ClientRagdollManager.onPlayerDeath(minecraft.player);
        } else if (minecraft.level != null && minecraft.level.serverLevel() == p.level()) {
            ClientRagdollManager.onPlayerDeath(p);
        }
        Vec3 push = pushDirection(p, source);
        if (push != null) {
            RagdollifiedServerApi.applyImpulse(p.level(), p.getId(), push.scale(RagdollifiedConfig.get(RagdollifiedConfig.HIT_IMPULSE_PUNCH)));
        }
        // Inventory drops and the experience award ignore the keepInventory game rule, which
        // vanilla checks before dropping either.
        p.getInventory().dropAll();
        int xp = Math.min(p.experienceLevel * 7, 100);
        if (neoForge) {
            LivingExperienceDropEvent drop = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(p, xp));
            if (!drop.isCanceled()) ExperienceOrb.award(p.level(), p.position(), drop.getDroppedExperience());
        } else {
            ExperienceOrb.award(p.level(), p.position(), xp);
        }
    }

    private static Vec3 pushDirection(Entity victim, DamageSource source) {
        if (source.getDirectEntity() instanceof Projectile projectile) return projectile.getDeltaMovement().normalize();
        if (source.getEntity() != null) return source.getEntity().getLookAngle();
        Vec3 at = source.getSourcePosition();
        return at == null ? null : victim.position().subtract(at).normalize();
    }

    public ServerPlayer respawn(ServerPlayer p) {
        ServerPlayer fresh = server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        if (p == local) setLocal(fresh);
        if (neoForge) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        else ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(p, fresh, false);
        return fresh;
    }

    public InteractionResult use(ServerPlayer p, Entity target) {
        return target.interact(p, InteractionHand.MAIN_HAND);
    }

    public void attack(ServerPlayer p, Entity target, float damage) {
        target.hurtServer((ServerLevel) target.level(), playerHit(p), damage);
    }

    public void shoot(ServerPlayer p, Entity target, float damage) {
        Snowball ball = new Snowball(p.level(), p, ItemStack.EMPTY);
        Vec3 aim = target.getBoundingBox().getCenter().subtract(ball.position());
        ball.shoot(aim.x, aim.y, aim.z, 1.5F, 0F);
        p.level().addFreshEntity(ball);
        // The hit lands at once with the given damage. The ball is added and then discarded
        // without flying or colliding as a game projectile would.
        target.hurtServer((ServerLevel) target.level(), new DamageSource(ball, p, null), damage);
        ball.discard();
    }

    public void explode(Vec3 at, Entity target, float damage) {
        target.hurtServer((ServerLevel) target.level(), new DamageSource(null, null, at), damage);
    }

    public void walkInto(Entity target) {
        Vec3 towards = new Vec3(target.getX() - local.getX(), 0, target.getZ() - local.getZ());
        towards = towards.lengthSqr() < 1e-8 ? new Vec3(1, 0, 0) : towards.normalize();
        local.setPos(target.getX() - towards.x * 0.5, target.getY(), target.getZ() - towards.z * 0.5);
        local.setYRot((float) Math.toDegrees(Math.atan2(-towards.x, towards.z)));
        local.setDeltaMovement(towards.scale(0.2));
        tick(1);
    }

    public void clickSlot(ServerPlayer p, int slot, int button, ClickType type) {
        AbstractContainerMenu menu = p.containerMenu;
        menu.clicked(slot, button, type, p);
        menu.broadcastChanges();
    }

    public void command(ServerPlayer p, String command) {
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    public void saveAndReload() {
        for (ServerLevel level : server.getAllLevels()) {
            ListTag saved = level.saveEntities();
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Player)) entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
            postLeaveEvents(level);
            level.loadEntities(saved);
        }
    }

    public void renderFrame() {
        if (neoForge) NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        else WorldRenderEvents.START.invoker().onStart(new WorldRenderContext() {});
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
            if (renderer != null) render(renderer, entity);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity, S extends EntityRenderState> void render(EntityRenderer<T, S> renderer, Entity entity) {
        // Always uses partial tick 1 and full-bright light, where the game passes the frame's
        // partial tick and each entity's own packed light.
        S state = renderer.createRenderState((T) entity, 1F);
        renderer.render(state, new PoseStack(), new MultiBufferSource() {}, FULL_BRIGHT);
    }

    public void logout() {
        if (neoForge) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        else ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), Minecraft.getInstance());
    }

    public void sever(int ragdollId, RagdollPart part, Vec3 near) {
        RagdollifiedServerApi.sever(server.overworld(), near, ragdollId, part);
    }

    public Path configFile() {
        try (Stream<Path> files = Files.list(Platform.get().configDir())) {
            return files.filter(file -> file.getFileName().toString().startsWith(modId + "-")).sorted().findFirst()
                    .orElseThrow(() -> new IllegalStateException("No config file of " + modId));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> registrations() {
        List<String> lines = new ArrayList<>();
        modIds(BuiltInRegistries.ENTITY_TYPE).forEach(id -> lines.add("entity type: " + id));
        Map<Identifier, EntityDataSerializer<?>> serializers = new LinkedHashMap<>();
        if (neoForge) {
            modIds(NeoForgeRegistries.ENTITY_DATA_SERIALIZERS)
                    .forEach(id -> serializers.put(id, NeoForgeRegistries.ENTITY_DATA_SERIALIZERS.getValue(id)));
        } else {
            serializers.putAll(FabricEntityDataRegistry.registered());
        }
        serializers.forEach((id, serializer) -> lines.add("entity data serializer: " + id + " (network id "
                + EntityDataSerializers.getSerializedId(serializer) + ")"));
        modIds(BuiltInRegistries.DATA_COMPONENT_TYPE).forEach(id -> lines.add("data component: " + id));
        for (Identifier id : modIds(BuiltInRegistries.ITEM)) {
            Item item = BuiltInRegistries.ITEM.getValue(id);
            List<Identifier> tabs = new ArrayList<>();
            tabContents.forEach((tab, contents) -> {
                if (contents.stream().anyMatch(stack -> stack.is(item))) tabs.add(tab.identifier());
            });
            lines.add("item: " + id + " (creative tabs: " + tabs + ")");
        }
        modIds(BuiltInRegistries.MENU).forEach(id -> lines.add("menu type: " + id));
        Platform.get().payloadTypes().forEach(type -> lines.add("payload type: " + type.id()));
        for (CommandNode<CommandSourceStack> node : server.getCommands().getDispatcher().getRoot().getChildren()) {
            lines.add("command: /" + node.getName());
        }
        lines.add("config file: " + configFile());
        return lines;
    }

    private List<Identifier> modIds(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
    }

    private static Object construct(Class<?> type, Object... args) {
        try {
            for (var constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == args.length) return constructor.newInstance(args);
            }
            throw new IllegalStateException(type + " has no public constructor taking " + args.length + " argument(s)");
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Entrypoint class not found: " + name, e);
        }
    }

    public static void main(String[] args) {
        Host host = boot(args.length > 0 ? args[0] : "neoforge", Path.of("run"));
        host.tick(100);
        host.registrations().forEach(System.out::println);
        System.exit(0);
    }
}
