/*
 * Drives the mod end to end on a booted Host: each test sets up the world through shared helpers,
 * makes players die, hit or loot, advances server ticks and checks the resulting corpse, config,
 * items and XP. The Host is static and booted once per loader subclass, so fresh() puts the config
 * file, the local player and the entity list back before every test. The helpers chain together:
 * kill fills a known inventory and dies, killSettled then waits for the pose, and lootAll opens
 * the corpse and shift-clicks each of its slots. Config changes go through the file plus a 40-tick
 * wait for its poll.
 */
package com.brarira.ragdollifiedpc;

import static org.junit.jupiter.api.Assertions.*;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.api.RagdollRenderApi;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollified.api.RagdollifiedServerApi;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.client.CorpseCompassAngle;
import com.brarira.ragdollifiedpc.client.screen.CorpseScreen;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.item.CorpseTarget;
import com.brarira.ragdollifiedpc.item.ModItems;
import com.brarira.ragdollifiedpc.menu.CorpseMenu;
import com.brarira.ragdollifiedpc.network.CorpseSettlePacket;
import com.brarira.ragdollifiedpc.server.CorpseManager;
import com.brarira.ragdollifiedpc.server.CorpseShoving;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's jobs, run through one loader's entries on the host; a subclass per loader boots it. */
abstract class CorpseJobs {

    /**
     * Shared by every test of one subclass; boot sets it once before any test runs.
     */
    protected static Host host;
    /**
     * The config file as first written at boot, which fresh uses to undo edits made by earlier
     * tests.
     */
    private static String defaults;

    protected static void boot(String loader) throws Exception {
        host = Host.boot(loader, Files.createTempDirectory("ragdollifiedpc"));
        defaults = Files.readString(host.configFile());
        host.tick(5);
    }

    @BeforeEach
    void fresh() throws Exception {
        // Only a changed file is rewritten, since each rewrite costs a 40-tick wait for the config
        // poll to pick it up.
        if (!Files.readString(host.configFile()).equals(defaults)) {
            Files.writeString(host.configFile(), defaults);
            host.tick(40);
        }
        // A test may end with the local player dead, so respawning first gives the next test a
        // living player.
        if (host.player().getHealth() <= 0) host.respawn(host.player());
        // Every non-player entity goes, so corpses, dropped items and orbs left by earlier tests
        // don't count in all(), orbXp() or latestCorpse.
        all(Entity.class).forEach(entity -> { if (!(entity instanceof ServerPlayer)) entity.discard(); });
        // Players joined by earlier tests stay on the shared server; parking them at 1000, 64,
        // 1000 keeps them away from the spot where the local player dies.
        host.server().getPlayerList().getPlayers().forEach(p -> { if (p != host.player()) p.setPos(1000, 64, 1000); });
        // One tick lets the discards take effect before the local player is reset.
        host.tick(1);
        host.player().closeContainer();
        // Every test starts from the same spot, the centre of the block at 0, 64, 0.
        host.player().setPos(0.5, 64, 0.5);
        host.player().getInventory().clearContent();
    }

    /** Edits the config file as a server owner would and waits for the poll. */
    static void config(String key, Object value) throws Exception {
        Path file = host.configFile();
        // (?m) makes ^ and $ match at each line, so only the line for that key changes; group 1
        // keeps its indentation and "key = ", and only the value after it is replaced. The key
        // goes into the pattern as it is.
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
        host.tick(40);
    }

    /** The local player dies carrying diamonds, an iron helmet and level 5 (35 XP); returns their corpse. */
    static CorpseEntity kill(ServerPlayer player, net.minecraft.world.damagesource.DamageSource source) {
        // Slot 0 is the first hotbar slot and 39 is the head armour slot, so the helmet is worn,
        // not carried.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        player.getInventory().setItem(39, new ItemStack(Items.IRON_HELMET));
        // CorpseManager keeps min(level * 7, 100) XP, so level 5 gives 5 * 7 = 35, the figure the
        // XP tests expect.
        player.experienceLevel = 5;
        host.die(player, source);
        // Null when no corpse formed, as when corpses are turned off.
        return CorpseManager.latestCorpse(host.server(), player.getUUID());
    }

    static CorpseEntity killSettled() {
        CorpseEntity corpse = kill(host.player(), Host.generic());
        // Twenty ticks is the time the tests allow for the client's ragdoll to rest and report,
        // after which the corpse must be posed.
        host.tick(20);
        assertTrue(corpse.isPosed());
        return corpse;
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only the overworld is searched, which is where every test dies and drops.
        host.server().overworld().getAllEntities().forEach(e -> {
            // The isRemoved check leaves out entities already discarded, so only live ones are
            // counted.
            if (type.isInstance(e) && !e.isRemoved()) found.add(type.cast(e));
        });
        return found;
    }

    static int orbXp() {
        // Sums the value of every live orb; a level-5 death that spills its XP leaves 35.
        return all(ExperienceOrb.class).stream().mapToInt(ExperienceOrb::getValue).sum();
    }

    static int count(ServerPlayer player, net.minecraft.world.item.Item item) {
        int n = 0;
        // Walks every slot, armour included, so a worn helmet counts as well as a carried one.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) n += player.getInventory().getItem(i).getCount();
        }
        return n;
    }

    /** Opens the corpse and shift-clicks every corpse slot. */
    static void lootAll(ServerPlayer player, CorpseEntity corpse) {
        assertEquals(InteractionResult.SUCCESS, host.use(player, corpse));
        // QUICK_MOVE with button 0 is a shift-click, sending each corpse slot from 0 to SLOTS - 1
        // into the player's inventory; empty slots are clicked too.
        for (int slot = 0; slot < CorpseEntity.SLOTS; slot++) host.clickSlot(player, slot, 0, ClickType.QUICK_MOVE);
    }

    // == 1. Load ==

    @Test
    void loadRegistersContentAndClientParts() {
        // The lines the host records for each registration; on failure the message shows the full
        // list.
        assertTrue(host.registrations().containsAll(List.of(
                "entity type: ragdollifiedpc:corpse",
                "data component: ragdollifiedpc:corpse_target",
                "item: ragdollifiedpc:corpse_compass (creative tabs: [minecraft:tools_and_utilities])",
                "menu type: ragdollifiedpc:corpse",
                "payload type: ragdollifiedpc:settle", "payload type: ragdollifiedpc:config",
                "payload type: ragdollifiedpc:shove", "payload type: ragdollifiedpc:shove_rest",
                "payload type: ragdollifiedpc:walk_into",
                "command: /retrievecorpse")), host.registrations().toString());
        // Matched by prefix, so any text the host adds after the serializer's name doesn't matter.
        assertTrue(host.registrations().stream().anyMatch(line ->
                line.startsWith("entity data serializer: ragdollifiedpc:compound_tag")));
        // The compass angle property must be registered under ragdollifiedpc:corpse_compass_angle
        // with the mod's own codec object, which is checked by identity.
        assertSame(CorpseCompassAngle.MAP_CODEC, RangeSelectItemModelProperties.ID_MAPPER.getValue(
                Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse_compass_angle")));
    }

    // == 2. Config ==

    @Test
    void configIsWrittenReloadedAndSyncedToClients() throws Exception {
        String file = Files.readString(host.configFile());
        // The defaults written at boot: corpses on and an expiry of 24000 ticks.
        assertTrue(file.contains("enableCorpses = true") && file.contains("corpseExpiryTicks = 24000"), file);
        assertTrue(CorpseConfig.isEnabledClientSide());

        // Only the file is edited, then 40 ticks pass, which proves the server reloads it without
        // a restart.
        Files.writeString(host.configFile(), file.replace("corpseExpiryTicks = 24000", "corpseExpiryTicks = 5000"));
        host.tick(40);
        assertEquals(5000, CorpseConfig.getExpiryTicks());

        host.logout();
        // Logging out drops the values the server sent, and logging in sends them again.
        assertFalse(CorpseConfig.isEnabledClientSide());
        RagdollifiedPC.onLogin(host.player());
        assertTrue(CorpseConfig.isEnabledClientSide());
    }

    // == 3. Death ==

    @Test
    void deathLeavesCorpseHoldingInventoryPosedWhereRagdollRested() {
        List<Vec3> rested = new ArrayList<>();
        // Each rest the client reports is recorded, so the corpse's final spot can be compared
        // with the last one.
        RagdollifiedApi.addSettleListener(event -> rested.add(event.origin()));
        ServerPlayer attacker = host.join("Attacker", true);
        attacker.setYRot(-90); // looking along +X
        Vec3 deathSpot = host.player().position();

        // The attacker's hit pushes the body along +X before it rests.
        CorpseEntity corpse = kill(host.player(), Host.playerHit(attacker));
        assertNotNull(corpse);
        // Not posed yet, because the pose waits for the ragdoll to come to rest.
        assertFalse(corpse.isPosed());
        // Nothing drops as items, because the inventory went into the corpse.
        assertTrue(all(ItemEntity.class).isEmpty());
        assertEquals(Items.IRON_HELMET, corpse.getArmor("Helmet").getItem());

        host.tick(60);
        assertTrue(corpse.isPosed());
        // The corpse sits exactly at the last reported rest.
        assertEquals(rested.get(rested.size() - 1), corpse.position());
        // The death was at x = 0.5, so the corpse must end beyond x = 1.0 for the hit's push to
        // count.
        assertTrue(corpse.getX() > deathSpot.x + 0.5, "pushed along the hit");

        lootAll(host.player(), corpse);
        assertEquals(5, count(host.player(), Items.DIAMOND));
        assertEquals(1, count(host.player(), Items.IRON_HELMET));
    }

    @Test
    void withoutSettleReportCorpseLiesFlatAtDeathSpotAfterTimeout() throws Exception {
        // A 60-tick settle timeout lets the fallback be timed to the tick.
        config("corpseSettleTimeoutTicks", 60);
        host.logout(); // this client no longer reports rests
        Vec3 deathSpot = host.player().position();
        CorpseEntity corpse = kill(host.player(), Host.generic());
        // After 59 ticks the corpse still waits and the 60th tick poses it, so the timeout counts
        // from the death.
        host.tick(59);
        assertFalse(corpse.isPosed());
        host.tick(1);
        assertTrue(corpse.isPosed());
        // With no report, the corpse lies at the death spot itself.
        assertEquals(deathSpot, corpse.position());
        // Logging back in restores the client for later tests on the shared host.
        RagdollifiedPC.onLogin(host.player());
    }

    @Test
    void reportFromBeforeLatestImpulseIsNotTaken() {
        ServerPlayer player = host.player();
        CorpseEntity corpse = kill(player, Host.generic());
        // An impulse of 50 along +Z hits the ragdoll after the death, so any rest reported now
        // comes from before it.
        RagdollifiedServerApi.applyImpulse(player.level(), player.getId(), new Vec3(0, 0, 50));
        // The report gives the corpse's present, pre-impulse spot; if it were taken, the corpse
        // would pose there at once.
        Platform.get().sendToServer(new CorpseSettlePacket(corpse.getX(), corpse.getY(), corpse.getZ(),
                null, player.getUUID(), player.getId(), 0));
        assertFalse(corpse.isPosed());
        host.tick(60);
        assertTrue(corpse.isPosed());
        // The corpse is posed only once the pushed body has rested, well along +Z from its start
        // at z = 0.5.
        assertTrue(corpse.getZ() > 1, "posed where the pushed body rested");
    }

    @Test
    void withCorpsesOffDeathIsVanilla() throws Exception {
        // With the feature off, a death must leave no new corpse, drop items on the ground and
        // spill XP as orbs.
        config("enableCorpses", false);
        ServerPlayer player = host.player();
        // Corpses are counted before and after, so only a new one fails the check.
        int corpses = all(CorpseEntity.class).size();
        kill(player, Host.generic());
        assertEquals(corpses, all(CorpseEntity.class).size());
        assertTrue(all(ItemEntity.class).stream().anyMatch(item -> item.getItem().is(Items.DIAMOND)));
        // Level 5 spills the usual 35 XP as orbs.
        assertEquals(35, orbXp());
    }

    // == 4. XP ==

    @Test
    void xpStaysInCorpseUntilLooted() {
        CorpseEntity corpse = killSettled();
        // While the corpse lies unlooted its XP stays inside it, so there are no orbs at all.
        assertEquals(0, orbXp());
        // The respawned player loots, and emptying the corpse releases its 35 XP as orbs.
        lootAll(host.respawn(host.player()), corpse);
        assertTrue(corpse.isLooted());
        assertEquals(35, orbXp());
    }

    // == 5. Looting ==

    @Test
    void lootingOpensMenuTakesItemsAndEmptiedBodyGoesAfterRagdollLifetime() {
        CorpseEntity corpse = killSettled();
        ServerPlayer player = host.respawn(host.player());
        host.use(player, corpse);
        // Using the corpse opens the corpse menu on the server and the corpse screen on the
        // client, whose first slot shows the five diamonds.
        assertInstanceOf(CorpseMenu.class, player.containerMenu);
        assertInstanceOf(CorpseScreen.class, Minecraft.getInstance().screen);
        assertEquals(5, ((CorpseScreen) Minecraft.getInstance().screen).getMenu().getSlot(0).getItem().getCount());

        host.clickSlot(player, 0, 0, ClickType.QUICK_MOVE);
        assertEquals(5, count(player, Items.DIAMOND));
        // Taking the diamonds alone doesn't finish looting, since the helmet is still inside.
        assertFalse(corpse.isLooted());
        host.clickSlot(player, 39, 0, ClickType.PICKUP); // the helmet onto the cursor
        // Taking the last item, even just onto the cursor, marks the corpse looted.
        assertTrue(corpse.isLooted());
        assertTrue(corpse.getArmor("Helmet").isEmpty());

        // The emptied corpse lingers: it is still there after 1199 more ticks and gone by 1201.
        host.tick(1199);
        assertFalse(corpse.isRemoved());
        host.tick(2);
        assertTrue(corpse.isRemoved());
    }

    @Test
    void ownerOnlyLootingRefusesOthersUnlessSkeletal() throws Exception {
        CorpseEntity corpse = killSettled();
        ServerPlayer owner = host.respawn(host.player());
        ServerPlayer other = host.join("Other", true);
        // Standing on the corpse puts the other player within reach of it.
        other.setPos(corpse.getX(), corpse.getY(), corpse.getZ());

        assertEquals(InteractionResult.SUCCESS, host.use(other, corpse), "anyone may loot with the flag off");
        // Closes the menu from the first use before the next attempt.
        other.closeContainer();
        config("ownerOnlyLooting", true);
        // With owner-only looting, a stranger is refused and gets a chat message.
        assertEquals(InteractionResult.FAIL, host.use(other, corpse));
        assertFalse(other.messages().isEmpty());
        // A skeleton time of 0 makes the corpse skeletal at once.
        config("corpseSkeletonTicks", 0);
        assertTrue(corpse.isSkeletal());
        assertEquals(InteractionResult.FAIL, host.use(other, corpse), "skeletal exception is off");
        config("othersLootWhenSkeletal", true);
        assertEquals(InteractionResult.SUCCESS, host.use(other, corpse));
        // The owner still gets in with every flag set.
        assertEquals(InteractionResult.SUCCESS, host.use(owner, corpse));
    }

    // == 6. Ageing ==

    @Test
    void unlootedCorpseDropsItemsAtExpiry() throws Exception {
        config("corpseExpiryTicks", 600); // counts as 1200
        CorpseEntity corpse = killSettled();
        // killSettled has already run 20 ticks, and 1179 more make 1199, so the corpse hasn't
        // expired yet; two more ticks pass 1200, and it is gone with its diamonds on the ground.
        host.tick(1200 - 21);
        assertFalse(corpse.isRemoved());
        host.tick(2);
        assertTrue(corpse.isRemoved());
        assertTrue(all(ItemEntity.class).stream().anyMatch(item -> item.getItem().is(Items.DIAMOND)));
    }

    @Test
    void corpseRotsToSkeletonAndKeepsAgeAndContentsAcrossReload() throws Exception {
        // The corpse turns skeletal after 100 ticks; with 20 settling ticks and 50 more, it is 70
        // ticks old when saved.
        config("corpseSkeletonTicks", 100);
        CorpseEntity corpse = killSettled();
        // A severed head must come back from the save too.
        corpse.addSeveredMask(RagdollPart.HEAD.bit());
        host.tick(50);
        host.saveAndReload();
        // Looked up by UUID, since the reload replaces the entity object.
        CorpseEntity loaded = (CorpseEntity) host.server().overworld().getEntity(corpse.getUUID());
        assertNotSame(corpse, loaded);
        assertTrue(loaded.isPosed());
        assertEquals(corpse.getOwnerUUID(), loaded.getOwnerUUID());
        assertEquals(RagdollPart.HEAD.bit(), loaded.getSeveredMask());
        // 29 ticks after the reload make 99, so the corpse is still flesh; two more make 101 and
        // it has turned, which shows the age carried over the save.
        host.tick(29);
        assertFalse(loaded.isSkeletal());
        host.tick(2);
        assertTrue(loaded.isSkeletal());
        // A skeletal corpse still holds the five diamonds.
        lootAll(host.respawn(host.player()), loaded);
        assertEquals(5, count(host.player(), Items.DIAMOND));
    }

    // == 7. Compass ==

    @Test
    void respawnGivesCompassThatPointsAtCorpseAndGoesOnceLooted() {
        CorpseEntity corpse = killSettled();
        ServerPlayer player = host.respawn(host.player());
        // On respawn the compass goes into slot 0 of the cleared inventory.
        ItemStack compass = player.getInventory().getItem(0);
        assertTrue(compass.is(ModItems.CORPSE_COMPASS.get()));
        CorpseTarget target = compass.get(ModItems.CORPSE_TARGET.get());
        // The target names this corpse by its corpse id.
        assertEquals(corpse.getCorpseId(), target.corpseId().orElseThrow());

        // The angle is read as the client sees it, one tick after each move, so the new positions
        // reach the client.
        CorpseCompassAngle angle = new CorpseCompassAngle();
        player.setPos(corpse.getX(), corpse.getY(), corpse.getZ() - 5); // corpse straight ahead (+Z)
        player.setYRot(0);
        host.tick(1);
        // With the corpse dead ahead along +Z and yaw 0, the angle reads 0.
        assertEquals(0F, angle.get(compass, Minecraft.getInstance().level, Minecraft.getInstance().player, 0), 0.01F);
        player.setPos(corpse.getX() + 5, corpse.getY(), corpse.getZ()); // now off to the holder's right
        host.tick(1);
        // A quarter turn to the right reads 0.25.
        assertEquals(0.25F, angle.get(compass, Minecraft.getInstance().level, Minecraft.getInstance().player, 0), 0.01F);

        player.setPos(corpse.getX(), corpse.getY(), corpse.getZ());
        lootAll(player, corpse);
        host.tick(1);
        // Once the corpse is looted, the compass leaves the inventory within a tick.
        assertEquals(0, count(player, ModItems.CORPSE_COMPASS.get()));
    }

    // == 8. Command ==

    @Test
    void retrieveCorpseBringsLatestCorpseBackAndExplainsMistakes() {
        CorpseEntity corpse = killSettled();
        ServerPlayer player = host.respawn(host.player());
        player.setPos(10.5, 64, 20.5);
        // The command moves the corpse to the player's position.
        host.command(player, "/retrievecorpse");
        assertEquals(new Vec3(10.5, 64, 20.5), corpse.position());

        ServerPlayer stranger = host.join("Stranger", true);
        host.command(stranger, "/retrievecorpse");
        // A player with no corpse is told so.
        assertTrue(stranger.messages().get(stranger.messages().size() - 1).getString().contains("no corpse"));
        // Permission level 2 lets the command take a player name, and an unknown name is named in
        // the reply.
        player.setPermissionLevel(2);
        host.command(player, "/retrievecorpse Nobody");
        assertTrue(player.messages().get(player.messages().size() - 1).getString().contains("Nobody"));
    }

    // == 9. Shoving ==

    @Test
    void hitsBumpsAndLostFootingMoveCorpseToWhereClientBodyRests() {
        CorpseEntity corpse = killSettled();
        ServerPlayer player = host.respawn(host.player());
        // Five ways to disturb a corpse: a melee hit, a shot, an explosion two blocks to its -Z
        // side, a player walking into it, and turning the block half a block below it to air so it
        // loses its footing.
        List<Consumer<CorpseEntity>> shoves = List.of(
                c -> host.attack(player, c, 5),
                c -> host.shoot(player, c, 5),
                c -> host.explode(c.position().add(0, 0, -2), c, 5),
                c -> host.walkInto(c),
                c -> host.server().overworld().setBlockAndUpdate(BlockPos.containing(c.getX(), c.getY() - 0.5, c.getZ()),
                        Blocks.AIR.defaultBlockState()));
        for (Consumer<CorpseEntity> shove : shoves) {
            // Before each shove, the player stands 2 blocks to the corpse's -X side facing +X, the
            // same set-up for every kind.
            player.setPos(corpse.getX() - 2, corpse.getY(), corpse.getZ());
            player.setYRot(-90);
            Vec3 before = corpse.position();
            shove.accept(corpse);
            // Eighty ticks let the client body fly, rest and report its spot.
            host.tick(80);
            // Every kind of shove must end with the corpse somewhere else.
            assertNotEquals(before, corpse.position());
        }
    }

    @Test
    void onlyTheLastShoverReportsTheRestAndOnlyOnce() {
        CorpseEntity corpse = killSettled();
        ServerPlayer other = host.join("Shover", true);
        ServerPlayer player = host.respawn(host.player());
        other.setYRot(-90);
        // The other player makes the hit, so it, not the local client, is the last shover.
        host.attack(other, corpse, 5);
        Vec3 before = corpse.position();
        host.tick(80);
        assertEquals(before, corpse.position(), "the local client was not the reporter");

        // A report from a player who didn't shove is ignored.
        CorpseShoving.onRest(player, corpse.getId(), before.add(1, 0, 0), null);
        assertEquals(before, corpse.position());
        // The last shover's report is taken.
        CorpseShoving.onRest(other, corpse.getId(), before.add(2, 0, 0), null);
        assertEquals(before.add(2, 0, 0), corpse.position());
        // A second report from the same shover is ignored, so each shove moves the corpse once.
        CorpseShoving.onRest(other, corpse.getId(), before.add(3, 0, 0), null);
        assertEquals(before.add(2, 0, 0), corpse.position());
    }

    // == 10. Severed limbs ==

    @Test
    void cutLimbsAreMarkedOnCorpseAlsoWhenCutBeforeItForms() {
        ServerPlayer player = host.player();
        // The cut is made through the living player's entity id before any corpse exists, so it is
        // held and then applied when the corpse forms.
        host.sever(player.getId(), RagdollPart.LEFT_ARM, player.position());
        CorpseEntity corpse = killSettled();
        // LEFT_ARM has index 2, so its bit is 1 << 2 = 4.
        assertEquals(RagdollPart.LEFT_ARM.bit(), corpse.getSeveredMask());
        // A cut on the corpse's ragdoll after the corpse formed is ORed in: 4 | 32 = 36.
        host.sever(corpse.getRagdollEntityId(), RagdollPart.RIGHT_LEG, corpse.position());
        assertEquals(RagdollPart.LEFT_ARM.bit() | RagdollPart.RIGHT_LEG.bit(), corpse.getSeveredMask());
    }

    // == 11. Client bridge ==

    @Test
    void clientBridgeFollowsFeatureHandsOffOnceAndReleasesTextures() throws Exception {
        // While corpses are on, culling of player ragdolls is held off.
        assertTrue(RagdollifiedApi.isPlayerRagdollCullingSuppressed());
        CorpseEntity corpse = killSettled();
        assertFalse(RagdollifiedApi.hasRagdoll(corpse.getRagdollEntityId()), "the death ragdoll was handed off");

        host.renderFrame();
        // Rendering caches a texture keyed by the corpse's UUID, and discarding the corpse frees
        // it a tick later.
        assertTrue(RagdollRenderApi.hasCachedTexture(corpse.getUUID()));
        corpse.discard();
        host.tick(1);
        assertFalse(RagdollRenderApi.hasCachedTexture(corpse.getUUID()));

        // Turning corpses off lifts the culling suppression.
        config("enableCorpses", false);
        host.tick(1);
        assertFalse(RagdollifiedApi.isPlayerRagdollCullingSuppressed());
    }

    // == 12. Rendering ==

    @Test
    void corpseRendersEveryFrameWithoutSeveredPartsAndAsBonesOnceSkeletal() throws Exception {
        CorpseEntity corpse = killSettled();
        corpse.addSeveredMask(RagdollPart.HEAD.bit());
        // Two frames in a row each draw the corpse, showing it isn't drawn only once.
        for (int frame = 0; frame < 2; frame++) {
            RagdollRenderApi.clearDrawn();
            host.renderFrame();
            RagdollRenderApi.Draw draw = RagdollRenderApi.drawn().stream()
                    .filter(d -> d.textureKey().equals(corpse.getUUID())).findFirst().orElseThrow();
            // All ten part bits with HEAD's bit, index 1, cleared: 0b1111111101.
            assertEquals(0b1111111101, draw.partMask());
            assertFalse(draw.skeleton());
        }
        // A skeleton time of 0 makes the next frame draw bones.
        config("corpseSkeletonTicks", 0);
        RagdollRenderApi.clearDrawn();
        host.renderFrame();
        assertTrue(RagdollRenderApi.drawn().stream().anyMatch(d -> d.textureKey().equals(corpse.getUUID()) && d.skeleton()));
    }
}
