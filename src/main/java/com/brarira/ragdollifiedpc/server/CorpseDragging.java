package com.brarira.ragdollifiedpc.server;

import com.brarira.ragdollified.api.RagdollifiedServerApi;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side drag state. HANDLES maps each dragging player to the one body they hold. RECENT maps
 * a released body's id to its last dragger until the rest-report window closes.
 */
public final class CorpseDragging {

    // Grab range from the eyes to the body centre: 3 blocks.
    private static final double START_RANGE_SQR = 9.0;
    // Let go when the dragger gets this far from the body.
    private static final double DRAG_BREAK_RANGE_SQR = 64.0;
    // A position claim beyond this from the corpse is rejected.
    private static final double BODY_STEP_MAX_SQR = 64.0;
    // The reported body must stay near its dragger: 6 blocks.
    private static final double BODY_TO_DRAGGER_MAX_SQR = 36.0;
    // The drag ends when the client sends no body report for this long.
    private static final int BODY_TIMEOUT_TICKS = 40;

    /**
     * This id is fixed so that removeSlow can find the modifier that applySlow added.
     */
    private static final UUID DRAG_SLOW_UUID = UUID.fromString("c41f7d2e-8a36-4b19-9f0d-52c6e1b7a934");

    // The body is matched by dimension and entity id each tick, never held directly: it may
    // have left the level without telling us.
    private static final class Handle {
        final class_5321<class_1937> dimension;
        final int corpseId;
        /**
         * Server tick of the last finite body report. It starts at the grab tick, so a new drag
         * has 40 ticks to send its first report.
         */
        long lastBodyTick;

        Handle(class_5321<class_1937> dimension, int corpseId, long now) {
            this.dimension = dimension;
            this.corpseId = corpseId;
            this.lastBodyTick = now;
        }
    }

    private static final Map<UUID, Handle> HANDLES = new HashMap<>();

    // How long a body keeps answering the dragger who let go, for their "rest" report.
    private static final int REST_REPORT_TICKS = 200;

    /**
     * until is in game time of the corpse's level.
     */
    private record LastHold(UUID player, long until) {}

    /**
     * Keyed by corpse entity id; a later release of the same body replaces the earlier entry.
     */
    private static final Map<Integer, LastHold> RECENT = new HashMap<>();

    private CorpseDragging() {}

    private static boolean isLimp(class_3222 player) {
        return RagdollifiedServerApi.isLiveRagdoll(player.method_5628());
    }

    public static boolean isDragging(UUID player) {
        return HANDLES.containsKey(player);
    }

    // One interaction with one body: grab it, or let this body go if this is ours.
    public static void toggle(class_3222 player, CorpseEntity corpse) {
        Handle handle = HANDLES.get(player.method_5667());
        if (handle != null) {
            // A player who is already dragging can only let go of the held body; any other body is
            // ignored.
            if (handle.corpseId == corpse.method_5628()) end(player, corpse);
            return;
        }

        if (!CorpseConfig.isDragAllowed()
                || !player.method_5805() || player.method_7325() || isLimp(player)) return;
        if (corpse.isDragged() || !corpse.isPosed()) return;
        // Measured from the eye position to the body centre: 3 blocks.
        if (player.method_33571().method_1025(corpse.bodyCentre()) > START_RANGE_SQR) return;

        corpse.setDragged(player.method_5667(), corpse.grabsLegs(player.method_33571()));
        HANDLES.put(player.method_5667(),
                new Handle(corpse.method_37908().method_27983(), corpse.method_5628(), player.field_13995.method_3780()));
        applySlow(player);
    }

    // The client lets go (or can no longer hold it).
    public static void release(class_3222 player, int corpseId) {
        Handle handle = HANDLES.get(player.method_5667());
        if (handle == null || handle.corpseId != corpseId) return;

        // The level may be gone; end still clears the handle and the slowdown with a null corpse.
        class_3218 level = player.field_13995.method_3847(handle.dimension);
        end(player, level == null ? null : find(level, corpseId));
    }

    // Make sure this player holds nothing.
    public static void releaseAll(class_3222 player) {
        Handle handle = HANDLES.get(player.method_5667());
        if (handle == null) {
            // Nothing held: still clear any leftover slowdown.
            removeSlow(player);
            return;
        }

        class_3218 level = player.field_13995.method_3847(handle.dimension);
        end(player, level == null ? null : find(level, handle.corpseId));
    }

    /**
     * The handle and the slowdown are cleared first. The corpse is freed only if it still names
     * this player as dragger.
     */
    private static void end(class_3222 player, @Nullable CorpseEntity corpse) {
        HANDLES.remove(player.method_5667());
        removeSlow(player);
        if (corpse != null) letGo(corpse, player.method_5667());
    }

    private static void letGo(CorpseEntity corpse, UUID holder) {
        if (!holder.equals(corpse.dragger())) return;
        corpse.clearDragged();
        // Opens the rest-report window: a release at game time 1000 lets this player's rest report
        // count until 1200.
        RECENT.put(corpse.method_5628(), new LastHold(holder, corpse.method_37908().method_8510() + REST_REPORT_TICKS));
    }

    public static boolean wasLastDragger(class_3222 player, int corpseId) {
        LastHold last = RECENT.get(corpseId);
        if (last == null) return false;
        // An expired entry is removed on read; a report at exactly until still counts.
        if (player.method_37908().method_8510() > last.until()) {
            RECENT.remove(corpseId);
            return false;
        }
        return last.player().equals(player.method_5667());
    }

    @Nullable
    public static CorpseEntity find(class_3218 level, int id) {
        // A removed entity counts as absent even when the level still returns it.
        return level.method_8469(id) instanceof CorpseEntity corpse && !corpse.method_31481() ? corpse : null;
    }

    // ---- upkeep ----

    public static void onServerTick(MinecraftServer server) {
        if (HANDLES.isEmpty() && RECENT.isEmpty()) return;
        long now = server.method_3780();

        RECENT.values().removeIf(last -> server.method_30002().method_8510() > last.until());

        Iterator<Map.Entry<UUID, Handle>> it = HANDLES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Handle> entry = it.next();
            UUID holder = entry.getKey();
            Handle handle = entry.getValue();
            class_3222 player = server.method_3760().method_14602(holder);
            class_3218 level = server.method_3847(handle.dimension);
            CorpseEntity corpse = level == null ? null : find(level, handle.corpseId);
            // A drag grabbed at tick 100 with no reports is lost at tick 141.
            boolean bodyLost = now - handle.lastBodyTick > BODY_TIMEOUT_TICKS;
            if (player != null && corpse != null && holder.equals(corpse.dragger()) && !bodyLost) continue;

            // Removed through the iterator: removing from HANDLES directly inside this loop would
            // throw ConcurrentModificationException.
            it.remove();
            if (player != null) removeSlow(player);
            if (corpse != null) letGo(corpse, holder);
        }
    }

    // Per corpse per tick: a release that sent no packet (limp body, broken range while
    // walking) ends the drag here.
    public static void tickCorpse(CorpseEntity corpse) {
        UUID draggerId = corpse.dragger();
        if (draggerId == null) return;

        MinecraftServer server = corpse.method_5682();
        if (server == null) return;

        class_3222 player = server.method_3760().method_14602(draggerId);
        Handle handle = HANDLES.get(draggerId);
        // ours means HANDLES agrees that this dragger holds this corpse. Otherwise the corpse's
        // drag state is stale.
        boolean ours = handle != null && handle.corpseId == corpse.method_5628();
        boolean valid = player != null && ours && player.method_5805() && !player.method_7325()
                && player.method_37908() == corpse.method_37908()
                && player.method_5858(corpse) <= DRAG_BREAK_RANGE_SQR
                && !isLimp(player);
        if (valid) return;

        // The handle and slowdown are touched only when they belong to this corpse, so a player
        // now holding another body keeps it.
        if (ours) HANDLES.remove(draggerId);
        if (player != null && ours) removeSlow(player);
        letGo(corpse, draggerId);
    }

    // Drops the drag state held for this corpse.
    public static void forget(CorpseEntity corpse) {
        UUID draggerId = corpse.dragger();
        if (draggerId == null) return;

        Handle handle = HANDLES.get(draggerId);
        // Acts only when the dragger's handle points at this corpse. The corpse's own dragger
        // field is not changed here.
        if (handle == null || handle.corpseId != corpse.method_5628()) return;

        HANDLES.remove(draggerId);
        RECENT.remove(corpse.method_5628());

        MinecraftServer server = corpse.method_5682();
        class_3222 player = server == null ? null : server.method_3760().method_14602(draggerId);
        if (player != null) removeSlow(player);
    }

    // Periodic report of the body's position: the corpse follows it.
    public static void updateBodyPosition(class_3222 player, int corpseId, class_243 torso) {
        Handle handle = HANDLES.get(player.method_5667());
        if (handle == null || handle.corpseId != corpseId) return;
        // Non-finite reports are dropped before lastBodyTick is refreshed, so they cannot keep a
        // drag alive.
        if (!Double.isFinite(torso.field_1352) || !Double.isFinite(torso.field_1351) || !Double.isFinite(torso.field_1350)) return;

        // This refresh comes before the distance checks, so a report rejected for distance still
        // keeps the drag from timing out.
        handle.lastBodyTick = player.field_13995.method_3780();

        CorpseEntity corpse = find(player.method_51469(), corpseId);
        if (corpse == null || !player.method_5667().equals(corpse.dragger())) return;
        // A position claim that jumps away is not the body report of this drag.
        if (torso.method_1025(corpse.method_19538()) > BODY_STEP_MAX_SQR) return;
        // And equally, the corpse cannot run away from its dragger.
        if (torso.method_1025(player.method_19538()) > BODY_TO_DRAGGER_MAX_SQR) return;

        corpse.followBody(torso);
    }

    // A rest report must be a finite position close to where the corpse already is.
    public static boolean isPlausibleRest(CorpseEntity corpse, class_243 torso) {
        if (!Double.isFinite(torso.field_1352) || !Double.isFinite(torso.field_1351) || !Double.isFinite(torso.field_1350)) return false;
        // Within 8 blocks of the corpse, inclusive.
        return torso.method_1025(corpse.method_19538()) <= BODY_STEP_MAX_SQR;
    }

    // ---- effects on the player ----

    public static float jumpScale(UUID player) {
        return HANDLES.containsKey(player) ? (float) CorpseConfig.getDragJumpScale() : 1f;
    }

    // A multiplicative movement speed modifier while dragging.
    private static void applySlow(class_3222 player) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed == null) return;
        // Removing first keeps repeated grabs from stacking the modifier.
        removeSlow(player);
        double amount = CorpseConfig.getDragSlowdown();
        // A zero or negative slowdown leaves speed untouched.
        if (amount <= 0) return;
        speed.method_26835(new class_1322(DRAG_SLOW_UUID,
                "ragdollifiedpc drag slowdown", -amount, class_1322.class_1323.field_6331));
    }

    private static void removeSlow(class_3222 player) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) speed.method_6200(DRAG_SLOW_UUID);
    }

    // ---- player lifecycle hooks ----

    public static void onDeath(class_1297 entity) {
        if (entity instanceof class_3222 player) releaseAll(player);
    }

    public static void onLogout(class_1297 entity) {
        if (entity instanceof class_3222 player) releaseAll(player);
    }

    public static void onChangeDimension(class_1297 entity) {
        if (entity instanceof class_3222 player) releaseAll(player);
    }

    // Clears a leftover slowdown on the respawned player.
    public static void onRespawn(class_1297 entity) {
        // Death has already released the hold; only the modifier on the respawned player is
        // cleared here.
        if (entity instanceof class_3222 player) removeSlow(player);
    }

    // While dragging, interaction with anything that is not the held body itself is blocked.
    public static boolean blocksInteraction(class_1657 entity, @Nullable class_1297 target) {
        if (!(entity instanceof class_3222 player) || !isDragging(player.method_5667())) return false;
        // A null target is blocked as well.
        return !(target instanceof CorpseEntity corpse && player.method_5667().equals(corpse.dragger()));
    }

    /**
     * Attacks are blocked for the whole drag, even on the held body.
     */
    public static boolean blocksAttack(class_1657 player) {
        return isDragging(player.method_5667());
    }

    // While dragging, only the vertical part of the jump motion is scaled down.
    public static void onJump(class_1309 entity) {
        if (!(entity instanceof class_3222 player)) return;
        float scale = jumpScale(player.method_5667());
        // At scale 0.5, an upward motion of 0.4 becomes 0.2; horizontal motion is kept.
        if (scale >= 1f) return;
        class_243 motion = player.method_18798();
        player.method_18800(motion.field_1352, motion.field_1351 * scale, motion.field_1350);
    }

    // Server stops: all drag and shove state is dropped.
    public static void onServerStopped() {
        HANDLES.clear();
        RECENT.clear();
        // Shove state is dropped together with the drag state.
        CorpseShoving.clear();
    }
}
