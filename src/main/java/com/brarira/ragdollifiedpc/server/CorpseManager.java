package com.brarira.ragdollifiedpc.server;

import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.entity.ModEntities;
import com.brarira.ragdollifiedpc.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Turns dying players into corpses, keeps their XP in them, hands respawning players a compass to their latest
 * corpse, and holds limb cuts made before a ragdoll's corpse exists.
 */
public final class CorpseManager {

    /** How long a cut waits for its ragdoll's corpse, in server ticks. */
    private static final int PENDING_SEVER_TICKS = 6000;

    private record PendingSever(int mask, long until) {
    }

    /** Keyed by ragdoll entity id. */
    private static final Map<Integer, PendingSever> PENDING_SEVERS = new HashMap<>();

    /** Corpses formed this tick that keep XP, by owner, so the XP drop that follows the death can find them. */
    private static final Map<UUID, CorpseEntity> JUST_FORMED = new HashMap<>();

    private CorpseManager() {
    }

    public static void onDeath(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof ServerPlayer player) || !CorpseConfig.isEnabled()) return;
        ServerLevel level = player.level();
        CorpseEntity corpse = ModEntities.CORPSE.get().create(level);
        if (corpse == null) return;
        if (CorpseConfig.shouldStoreXp()) {
            // Vanilla's death reward; taking it here leaves nothing for the loader's own XP drop.
            corpse.addXp(Math.min(player.experienceLevel * 7, 100));
            player.experienceLevel = 0;
            player.experienceProgress = 0;
            player.totalExperience = 0;
            JUST_FORMED.put(player.getUUID(), corpse);
        }
        corpse.fillFrom(player, level.getGameTime());
        PendingSever cut = PENDING_SEVERS.remove(player.getId());
        if (cut != null) corpse.addSeveredMask(cut.mask());
        level.addFreshEntity(corpse);
    }

    /** The loader's XP drop for a death: taken into the corpse formed for it, if XP is kept. */
    public static boolean onXpDrop(LivingEntity entity, int xp) {
        CorpseEntity corpse = JUST_FORMED.get(entity.getUUID());
        if (corpse == null) return false;
        corpse.addXp(xp);
        return true;
    }

    public static void onRespawn(Player player) {
        // The respawned player keeps the entity id its dead body's ragdoll had, so cuts held for that ragdoll end here.
        PENDING_SEVERS.remove(player.getId());
        if (!(player instanceof ServerPlayer serverPlayer) || !CorpseConfig.isCompassEnabled()) return;
        CorpseEntity corpse = latestCorpse(serverPlayer.level().getServer(), player.getUUID());
        if (corpse == null || corpse.isLooted()) return;
        ItemStack compass = new ItemStack(ModItems.CORPSE_COMPASS.get());
        compass.set(ModItems.CORPSE_TARGET.get(), corpse.target());
        player.getInventory().add(compass);
    }

    public static void onServerTick(MinecraftServer server) {
        JUST_FORMED.clear();
        long now = server.overworld().getGameTime();
        PENDING_SEVERS.values().removeIf(cut -> now > cut.until());
    }

    /** A new server starts without the previous one's state. */
    public static void onServerStarted(MinecraftServer server) {
        PENDING_SEVERS.clear();
        JUST_FORMED.clear();
    }

    /** Holds a cut for a ragdoll whose corpse does not exist yet. */
    public static void recordPendingSever(MinecraftServer server, int ragdollId, int bit) {
        long until = server.overworld().getGameTime() + PENDING_SEVER_TICKS;
        PENDING_SEVERS.merge(ragdollId, new PendingSever(bit, until),
                (old, cut) -> new PendingSever(old.mask() | cut.mask(), cut.until()));
    }

    /** The owner's most recent corpse in any level, or null. */
    @Nullable
    public static CorpseEntity latestCorpse(MinecraftServer server, UUID owner) {
        CorpseEntity latest = null;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof CorpseEntity corpse && !corpse.isRemoved() && owner.equals(corpse.getOwnerUUID())
                        && (latest == null || corpse.getDeathTime() > latest.getDeathTime())) {
                    latest = corpse;
                }
            }
        }
        return latest;
    }

    /** Finds a corpse by its id in any level, or null once it is gone. */
    @Nullable
    public static CorpseEntity findCorpse(MinecraftServer server, UUID corpseId) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(corpseId) instanceof CorpseEntity corpse && !corpse.isRemoved()) return corpse;
        }
        return null;
    }
}
