package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollified.api.RagdollRenderApi;
import com.brarira.ragdollified.api.RagdollSettleEvent;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.network.CorpseSettlePacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Bridge: subscribes to player ragdoll settle events, builds
 * {@link CorpseSettlePacket}s, and sends them server-bound. Also hands posed
 * corpses off to Ragdollified each client tick.
 */
public final class CorpseClientBridge {
    private CorpseClientBridge() {}

    /** Settle deadline passed to Ragdollified, in ticks. */
    private static final int SETTLE_DEADLINE_TICKS = 600;

    /**
     * Holds the last value pushed to Ragdollified. Since it starts false, nothing is pushed until
     * the feature is first seen enabled.
     */
    private static boolean cullingSuppressed = false;

    /**
     * CorpseEntity UUIDs whose pose has already been handed off to Ragdollified
     * ({@link RagdollifiedApi#handOffPlayerRagdoll}). Guards
     * {@link #onClientTick()} against re-handing the same corpse every tick.
     */
    private static final Set<UUID> HANDED_OFF = new HashSet<>();

    public static void register() {
        RagdollifiedApi.addSettleListener(CorpseClientBridge::onSettled);
        // 600 ticks is 30 seconds at 20 ticks per second.
        RagdollifiedApi.setSettleDeadlineTicks(SETTLE_DEADLINE_TICKS);
    }

    private static void onSettled(RagdollSettleEvent event) {
        if (!CorpseConfig.isEnabledClientSide()) return;
        // Persistent (held) ragdolls must not spawn a corpse.
        if (isHeldBody(event.ragdollEntityId())) return;
        Platform.get().sendToServer(new CorpseSettlePacket(
                event.origin().x, event.origin().y, event.origin().z,
                event.pose(),
                event.playerUUID(),
                event.ragdollEntityId(),
                event.impulseRevision()
        ));
    }

    /**
     * {@code true} when Ragdollified has a handle for the ragdoll and reports it as
     * persistent (held); {@code false} otherwise.
     */
    private static boolean isHeldBody(int ragdollEntityId) {
        // A ragdoll with no handle counts as not held, so it is still sent or handed off.
        return RagdollifiedApi.getHandle(ragdollEntityId)
                .map(h -> h.isPersistent())
                .orElse(false);
    }

    /**
     * Fired by the loader glue when the local player logs out. Clears the
     * network-cached server corpse config ({@link CorpseConfig#clearServerValues})
     * and the handed-off set so the next session starts fresh.
     */
    public static void onLoggingOut() {
        CorpseConfig.clearServerValues();
        // This is the only place entries are removed, so the set lasts for the whole session.
        HANDED_OFF.clear();
    }

    /** Once per render frame (loader glue forwards here). */
    public static void onRenderFrame() {
        CorpseRenderer.beginFrame();
    }

    /**
     * Once per game tick (client side) — loader glue forwards here. Toggles Ragdollified's
     * player-ragdoll culling suppression with the corpse feature, drives the body-claim
     * pass, and hands posed, unclaimed corpses off to Ragdollified.
     */
    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, the culling toggle is skipped too; it catches up on the first tick
        // in a world.
        if (mc.level == null) return;

        boolean enabled = CorpseConfig.isEnabledClientSide();

        // Re-assert only on change.
        if (enabled != cullingSuppressed) {
            RagdollifiedApi.setPlayerRagdollCullingSuppressed(enabled);
            cullingSuppressed = enabled;
        }

        // The culling flag is synced before this return, so disabling still lifts suppression.
        if (!enabled) {
            // Corpses are off: drop any body-claim shove state so a re-enable starts clean.
            CorpseShoveBodies.clear();
            return;
        }

        CorpseShoveBodies.tick(mc);

        // Hand each posed corpse off to Ragdollified once.
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof CorpseEntity corpse)) continue;
            if (!corpse.isPosed()) continue;
            int ragdollId = corpse.getRagdollEntityId();
            // A negative id means the corpse has no linked ragdoll yet, so it is retried on a
            // later tick.
            if (ragdollId < 0) continue;
            UUID key = corpse.getUUID();

            // Already handed off on a prior tick.
            if (HANDED_OFF.contains(key)) continue;

            // Held (persistent) bodies are left untouched.
            if (isHeldBody(ragdollId)) continue;

            UUID owner = corpse.getOwnerUUID();
            // Remembered only on success; a failed handoff is retried on a later tick.
            if (RagdollifiedApi.handOffPlayerRagdoll(ragdollId, owner, key)) {
                HANDED_OFF.add(key);
            }
        }
    }

    /**
     * Fired by the loader glue when an entity leaves the level. Only corpses on a client
     * level drop their cached textures, keyed by corpse UUID.
     */
    public static void onCorpseLeaveLevel(Entity entity, Level level) {
        // The cached textures live only on the client, so removals on a server level are ignored.
        if (!level.isClientSide()) return;
        if (entity instanceof CorpseEntity corpse) {
            RagdollRenderApi.releaseCachedTextures(corpse.getUUID());
        }
    }
}
