package com.brarira.ragdollifiedpc.client;

import com.mojang.authlib.GameProfile;
import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.api.RagdollSpawnTransform;
import com.brarira.ragdollified.api.RagdollState;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollified.api.SpawnOptions;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.network.CorpseDragRestPacket;
import com.brarira.ragdollifiedpc.network.CorpseNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.class_310;

/**
 * The client half of towing - the body in your hand.
 *
 * While a corpse is towed or shoved, the client simulates a local, persistent
 * ragdoll of it. Once the player lets go, the resting pose is reported to the
 * server, and the local body is dropped as soon as the server's own pose
 * changes (or after a timeout).
 */
public final class CorpseDragBodies {

    /** No body. */
    public static final int NONE = Integer.MIN_VALUE;

    /** A failed build backs off for this long before the next try. */
    private static final int RETRY_TICKS = 100;

    /** A body the player let go of is dropped after this long at the latest. */
    private static final int RELEASE_WAIT_TICKS = 120;

    /** An unsettled released body reports its rest pose anyway after this long. */
    private static final int SETTLE_WAIT_TICKS = 60;

    /** Vanishes in a row before a body stops being rebuilt for a while. */
    private static final int MAX_VANISHED = 3;

    /** Ticks without a body before it counts as gone, so one missing tick is not
     *  taken as a vanish. */
    private static final int MISSING_CONFIRM_TICKS = 2;

    /** A gear change has to hold this many ticks before the body is rebuilt, so a
     *  burst of intermediate equipment values does not rebuild it each time. */
    private static final int EQUIP_SETTLE_TICKS = 10;

    /** The equipment tags a corpse carries; a change in any of them rebuilds the
     *  body. */
    private static final String[] ARMOR_KEYS = {"Helmet", "Chest", "Legs", "Boots"};

    /** Ticks a fresh body sits before a shove's impulse is applied. */
    private static final int PUSH_DELAY_TICKS = 2;

    /** Ticks after the impulse lands before its resting pose is reported - the hit
     *  has to impart velocity before a "settled" snapshot means anything. */
    private static final int SHOVE_SETTLE_TICKS = 10;

    /** Below this squared horizontal speed a step cannot move anything. */
    private static final double WALK_MIN_SPEED_SQR = 0.0004;

    /** Walking-into-a-corpse reach: how much the player's box is grown when
     *  checking for a touching part. */
    private static final double WALK_REACH = 0.3;

    /** Minimum ticks between walk-into packets for one corpse, so a leaning walk
     *  cannot spam the server. */
    private static final int WALK_REPEAT_TICKS = 10;

    /**
     * Per-corpse state, one per corpse id. It outlives any ragdoll it builds so that back-off,
     * vanish and walk-into timers carry across rebuilds. It is discarded only when the corpse
     * leaves the level or on clear().
     */
    private static final class Body {
        final int corpseId;

        /** The Ragdollified id - the corpse's own, or its complement if that one is
         *  taken. NONE until built. */
        int bodyId = NONE;

        /** No rebuilds before this game time - set when a build fails. */
        long failedUntil = Long.MIN_VALUE;

        /** Vanishes in a row - see MAX_VANISHED. */
        int vanished;

        /** Ticks without this body - see MISSING_CONFIRM_TICKS. */
        int missingTicks;

        // ---- the corpse's visible gear, and the wait a gear change goes through ---
        /** The gear the current body was BUILT with. */
        net.minecraft.class_2487 builtEquip = new net.minecraft.class_2487();

        /** The gear change being held, and when it first appeared - a rebuild goes
         *  out only once it has held EQUIP_SETTLE_TICKS unchanged. Null when nothing
         *  is pending. */
        @Nullable net.minecraft.class_2487 pendingEquip;
        /**
         * Game time pendingEquip was first seen. Meaningful only while pendingEquip is non-null.
         */
        long pendingEquipSince;

        /** This client is towing it - there is something to report about the rest. */
        boolean localTow;

        /** Released - waiting for the server to take the body back. */
        boolean releasing;
        /**
         * Start of the release, also set by a shove. Both RELEASE_WAIT_TICKS and SETTLE_WAIT_TICKS
         * count from here.
         */
        long releasedAt;

        /** The server's own pose at the moment of the release - a change off this
         *  IS the hand-off. */
        net.minecraft.class_2499 poseAtRelease = new net.minecraft.class_2499();

        /** The rest pose went out for this release. */
        boolean reported;

        /** A shove waiting to land: the impulse and where, applied once the body has
         *  been built a couple of ticks. */
        @Nullable net.minecraft.class_243 pendingImpulse;
        /**
         * Kept after the impulse lands, since only pendingImpulse is cleared. A null point makes
         * nearestPart fall back to the torso.
         */
        @Nullable net.minecraft.class_243 pendingAt;

        /** Game time this body was (re)built - sequences the deferred shove's impact. */
        long builtAt;

        /** Game time before which the rest pose is NOT reported. */
        long reportNotBefore = Long.MIN_VALUE;

        /** Game time of the last walk-into packet for this corpse. */
        long walkSentAt = -10L;

        /** Severed-limb bitmask the body was BUILT with. */
        int builtSevered;

        Body(int corpseId) {
            this.corpseId = corpseId;
        }
    }

    /**
     * Keyed by corpse entity id.
     */
    private static final Map<Integer, Body> BODIES = new HashMap<>();

    /** Body id to corpse id. */
    private static final Map<Integer, Integer> BODY_TO_CORPSE = new HashMap<>();

    /**
     * Compared by identity to spot a level change.
     */
    private static net.minecraft.class_638 trackedLevel;

    private CorpseDragBodies() {
    }

    // ---- driving -----------------------------------------------------------

    public static void tick(net.minecraft.class_310 mc) {
        net.minecraft.class_638 level = mc.field_1687;
        if (level == null) {
            clear();
            return;
        }
        // A new level means every body from the old one is stale.
        if (level != trackedLevel) {
            clear();
            trackedLevel = level;
        }
        // Every timer in Body is an absolute game time compared against this.
        long now = level.method_8510();

        // Ids seen this tick; anything in BODIES not in here is pruned below.
        Set<Integer> present = new HashSet<>();
        for (net.minecraft.class_1297 entity : level.method_18112()) {
            if (!(entity instanceof CorpseEntity corpse) || entity.method_31481()) {
                continue;
            }
            present.add(corpse.method_5628());
            Body body = BODIES.computeIfAbsent(corpse.method_5628(), Body::new);
            // A throw only backs this one corpse off for RETRY_TICKS; the loop goes on with the
            // other corpses.
            try {
                tickBody(mc, corpse, body, now);
            } catch (RuntimeException e) {
                body.failedUntil = now + RETRY_TICKS;
                com.brarira.ragdollifiedpc.RagdollifiedPC.LOGGER.debug(
                        "Corpse body update failed", e);
            }
        }

        // Corpses that left the level take their bodies with them.
        Iterator<Map.Entry<Integer, Body>> it = BODIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Body> entry = it.next();
            if (present.contains(entry.getKey())) {
                continue;
            }
            Body body = entry.getValue();
            // Fade the body out, or remove it outright if that is refused.
            if (body.bodyId != NONE && !RagdollifiedApi.fadeOut(body.bodyId)) {
                // A refused fade must not leave an unmapped ragdoll behind, so it is
                // force-removed.
                RagdollInternals.forceRemove(body.bodyId);
            }
            // Unmap before removing the entry so BODY_TO_CORPSE never keeps a dead id.
            unmap(body);
            it.remove();
        }
    }

    private static void tickBody(net.minecraft.class_310 mc, CorpseEntity corpse, Body body,
                                 long now) {
        // ---- a body that vanished is dropped, and repeated vanishes back off ----
        if (body.bodyId != NONE) {
            if (RagdollifiedApi.getHandle(body.bodyId).isEmpty()) {
                // One missing tick is tolerated. With MISSING_CONFIRM_TICKS = 2, the body is
                // dropped on the second missing tick in a row.
                if (++body.missingTicks >= MISSING_CONFIRM_TICKS) {
                    dropBody(body);
                    // The third confirmed vanish in a row resets the count and blocks rebuilds for
                    // RETRY_TICKS.
                    if (++body.vanished >= MAX_VANISHED) {
                        body.vanished = 0;
                        body.failedUntil = now + RETRY_TICKS;
                    }
                }
            } else {
                body.missingTicks = 0;
                // Only a body that actually has a ragdoll counts as recovered; a bare handle does
                // not clear the count.
                if (RagdollifiedApi.hasRagdoll(body.bodyId)) {
                    body.vanished = 0;
                }
            }
        }

        // ---- amputation rebuilds the ragdoll, seeded from its live pose --------
        int severed = corpse.getSeveredMask();
        if (severed != body.builtSevered && body.bodyId != NONE
                && RagdollifiedApi.hasRagdoll(body.bodyId)) {
            RagdollTransform[] live = RagdollInternals.worldPose(body.bodyId);
            // Rebuild only while the live ragdoll still carries a part that is now
            // severed; otherwise it already matches the new mask.
            if (live != null
                    && (CorpseEntity.missingParts(live) & severed) != severed) {
                dropBody(body);
                // Rebuilt from the live pose so the body keeps where it lies now. If the spawn
                // fails, bodyId stays NONE and failedUntil is set.
                spawn(corpse, body, now, live);
            } else {
                body.builtSevered = severed;
            }
        }

        if (body.bodyId != NONE && RagdollifiedApi.hasRagdoll(body.bodyId)) {
            rebuildForGear(corpse, body, now);
        }

        // ---- a deferred shove lands a couple of ticks after the body is built ----
        if (body.pendingImpulse != null && body.bodyId != NONE
                && RagdollifiedApi.hasRagdoll(body.bodyId)
                && now - body.builtAt >= PUSH_DELAY_TICKS) {
            // Example: built at tick 100, the push lands at 102 and the rest is reported no
            // earlier than 112. A rebuild moves builtAt and so restarts the delay.
            RagdollInternals.push(body.bodyId, nearestPart(body.bodyId, body.pendingAt),
                    body.pendingImpulse, body.pendingAt);
            body.pendingImpulse = null;
            // The hit imparts velocity next tick; wait for it to rest before reporting.
            body.reportNotBefore = now + SHOVE_SETTLE_TICKS;
        }

        UUID dragger = corpse.dragger();
        if (dragger != null) {
            // Towed (by this client or another): any release in flight is over.
            body.releasing = false;
            body.reported = false;
            // Recomputed every towed tick, so a tow taken over by another client stops this one
            // from reporting.
            body.localTow = mc.field_1724 != null
                    && mc.field_1724.method_5667().equals(dragger);
            if (body.bodyId == NONE) {
                // The towed branch always returns, so nothing below runs while the corpse is
                // dragged.
                if (now >= body.failedUntil) {
                    spawn(corpse, body, now);
                }
                return;
            }
            return;
        }

        if (body.bodyId == NONE) {
            // No body - check whether the local player is walking into the corpse.
            walkInto(mc, corpse, body, now);
            return;
        }

        // Released: keep the body until the server has taken the corpse back.
        if (!body.releasing) {
            body.releasing = true;
            body.releasedAt = now;
            body.poseAtRelease = poseTag(corpse);
        }

        // Only the towing client reports where the body came to rest.
        if (body.localTow && !body.reported) {
            reportRest(corpse, body, now);
        }

        // The server has the corpse again once its pose stopped matching the one
        // we released on; otherwise give up after RELEASE_WAIT_TICKS.
        boolean serverHasIt = !poseTag(corpse).equals(body.poseAtRelease);
        // localTow is cleared too, so a later release by someone else does not make this client
        // report.
        if (serverHasIt || now - body.releasedAt > RELEASE_WAIT_TICKS) {
            dropBody(body);
            body.releasing = false;
            body.localTow = false;
        }
    }

    /** Sends the released body's resting torso position and pose to the server,
     *  once it has settled or SETTLE_WAIT_TICKS have passed. */
    private static void reportRest(CorpseEntity corpse, Body body, long now) {
        // A shove holds this at Long.MAX_VALUE until its impulse lands.
        if (now < body.reportNotBefore) {
            return;
        }
        RagdollState state = RagdollifiedApi.getState(body.bodyId).orElse(null);
        if (state == null) {
            return;
        }
        // Example: released at tick 500, an unsettled body is reported from tick 560 on. That is
        // before the drop at 620.
        if (!state.settled() && now - body.releasedAt < SETTLE_WAIT_TICKS) {
            return;
        }
        net.minecraft.class_243 torso = state.torsoPosition();
        RagdollTransform[] world = RagdollInternals.worldPose(body.bodyId);
        // Marked before sending, so at most one report goes out per release, even when the pose is
        // unavailable and only the torso is sent.
        body.reported = true;
        CorpseNetwork.sendToServer(new CorpseDragRestPacket(corpse.method_5628(), torso,
                world == null ? null : relativeTo(world, torso)));
    }

    // ---- walking into corpses ------------------------------------------------

    /** When the local player walks into a posed, undragged, non-skeletal corpse that
     *  has no body, tells the server - at most once per WALK_REPEAT_TICKS. */
    private static void walkInto(net.minecraft.class_310 mc, CorpseEntity corpse, Body body,
                                 long now) {
        net.minecraft.class_746 player = mc.field_1724;
        if (player == null || player.method_7325()) {
            return;
        }
        if (!corpse.isPosed() || corpse.isDragged() || corpse.isSkeletal()) {
            return;
        }
        // Spaces packets per corpse and respects the build back-off.
        if (now - body.walkSentAt < WALK_REPEAT_TICKS || now < body.failedUntil) {
            return;
        }
        net.minecraft.class_243 vel = player.method_18798();
        // 0.0004 is 0.02 squared, so horizontal steps below 0.02 per tick are ignored.
        if (vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350 < WALK_MIN_SPEED_SQR) {
            return;
        }
        // Distance cut-off before walking every part of the pose.
        if (player.method_5858(corpse) > 9.0) {
            return;
        }
        // Touch = any part of the corpse's pose lies within WALK_REACH of our box.
        RagdollTransform[] pose = worldPose(corpse);
        if (pose == null) {
            return;
        }
        net.minecraft.class_238 truth = player.method_5829().method_1014(WALK_REACH);
        for (RagdollTransform p : pose) {
            if (p != null && truth.method_1008(p.position.x, p.position.y, p.position.z)) {
                // Stamped before sending so the repeat check covers this touch; one packet per
                // check.
                body.walkSentAt = now;
                com.brarira.ragdollifiedpc.network.CorpseNetwork.sendToServer(
                        new com.brarira.ragdollifiedpc.network.CorpseWalkIntoPacket(
                                corpse.method_5628()));
                return;
            }
        }
    }

    // ---- shove playback ----------------------------------------------------

    /**
     * Start a shove locally. Spawns the body when needed and defers the impulse a
     * couple of ticks after the build.
     *
     * @param reporter true for the client that sends the rest pose back
     */
    public static void shove(int corpseId, net.minecraft.class_243 impulse,
                             net.minecraft.class_243 at, boolean reporter) {
        net.minecraft.class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || !com.brarira.ragdollifiedpc.config.CorpseConfig.isEnabledClientSide()) {
            return;
        }
        // A dragged corpse already has its body driven by the tow branch, so a shove is ignored.
        if (!(mc.field_1687.method_8469(corpseId) instanceof CorpseEntity corpse)
                || corpse.isDragged()) {
            return;
        }
        Body body = BODIES.computeIfAbsent(corpseId, Body::new);
        long now = mc.field_1687.method_8510();
        if (body.bodyId == NONE) {
            if (now < body.failedUntil) {
                return; // still backing off from a failed build
            }
            spawn(corpse, body, now);
            // The spawn can fail and leave no body; then the shove is dropped.
            if (body.bodyId == NONE) {
                return;
            }
        }
        body.pendingImpulse = impulse;
        body.pendingAt = at;
        // Only the reporting client sends the rest pose; others just play the shove back.
        body.localTow = reporter;
        // Arm the drop-when-server-takes-it path so this body is cleaned up when the
        // server's pose moves off poseAtRelease; bounded by RELEASE_WAIT_TICKS
        // otherwise.
        body.releasing = true;
        body.releasedAt = now;
        body.poseAtRelease = poseTag(corpse);
        body.reported = false;
        body.reportNotBefore = Long.MAX_VALUE; // held until tickBody's landing rearms it
    }

    // ---- internals: build / report / hand off --------------------------------

    /** Nearest part to the hit point, as a RagdollPart index. */
    private static int nearestPart(int bodyId, @Nullable net.minecraft.class_243 at) {
        var parts = RagdollifiedApi.getState(bodyId).map(RagdollState::partPositions).orElse(null);
        // Fallback when there is no state or no hit point.
        RagdollPart best = RagdollPart.TORSO;
        if (parts == null || at == null) {
            return best.index;
        }
        double bestDist = Double.MAX_VALUE;
        for (Map.Entry<RagdollPart, net.minecraft.class_243> e : parts.entrySet()) {
            double d = e.getValue().method_1025(at);
            // Strict less-than keeps the first part found on a tie.
            if (d < bestDist) {
                bestDist = d;
                best = e.getKey();
            }
        }
        return best.index;
    }

    /**
     * Rebuild the body when the corpse's visible equipment has changed and the
     * change has held EQUIP_SETTLE_TICKS.
     */
    private static void rebuildForGear(CorpseEntity corpse, Body body, long now) {
        net.minecraft.class_2487 equip = equipTag(corpse);
        // Matching the built gear clears any pending change, so flicker that returns to the same
        // gear never rebuilds.
        if (equip.equals(body.builtEquip)) {
            body.pendingEquip = null; // a change back, or never one
            return;
        }
        // Any new value restarts the clock. Example: a change at 200 held steady rebuilds at 210;
        // a further change at 205 pushes that to 215.
        if (body.pendingEquip == null || !body.pendingEquip.equals(equip)) {
            body.pendingEquip = equip;
            body.pendingEquipSince = now;
            return;
        }
        if (now - body.pendingEquipSince < EQUIP_SETTLE_TICKS) {
            return;
        }
        RagdollTransform[] live = RagdollInternals.worldPose(body.bodyId);
        if (live == null) {
            // Without a live pose the rebuild waits; the pending change is kept, so it is retried
            // next tick.
            return;
        }
        dropBody(body);
        spawn(corpse, body, now, live);
    }

    /** The corpse's equipped gear, pulled out of the render NBT it already syncs. */
    private static net.minecraft.class_2487 equipTag(CorpseEntity corpse) {
        net.minecraft.class_2487 data = corpse.getRenderData();
        net.minecraft.class_2487 out = new net.minecraft.class_2487();
        for (String key : ARMOR_KEYS) {
            // Keys missing from the render data are left out of the result.
            net.minecraft.class_2520 tag = data.method_10580(key);
            if (tag != null) {
                out.method_10566(key, tag.method_10707());
            }
        }
        return out;
    }

    private static void spawn(CorpseEntity corpse, Body body, long now) {
        spawn(corpse, body, now, null);
    }

    private static void spawn(CorpseEntity corpse, Body body, long now,
                              @Nullable RagdollTransform[] from) {
        int id = pickId(corpse.method_5628());
        // Both the corpse id and its complement are taken.
        if (id == NONE) {
            body.failedUntil = now + RETRY_TICKS;
            return;
        }
        // Clear whatever still holds the other candidate id.
        RagdollInternals
                .forceRemove(id == corpse.method_5628() ? ~corpse.method_5628() : corpse.method_5628());

        net.minecraft.class_1657 standIn = standIn(corpse, id);
        // No level or no owner UUID: counted as a failed build.
        if (standIn == null) {
            body.failedUntil = now + RETRY_TICKS;
            return;
        }
        // Start from the given pose (a rebuild) or the corpse's synced one.
        RagdollTransform[] pose = from != null ? from : worldPose(corpse);
        // Root the body under the pose's first part, at the corpse's height.
        net.minecraft.class_243 at = pose != null && pose[0] != null
                ? new net.minecraft.class_243(pose[0].position.x, corpse.method_23318(),
                        pose[0].position.z)
                : corpse.method_19538();
        int severed = corpse.getSeveredMask();
        try {
            RagdollifiedApi.spawn(standIn, SpawnOptions.builder().persistent(true)
                    .spawnTransform(RagdollSpawnTransform.at(at, standIn.method_36454(), 0F))
                    .severedMask(severed).build());
        } catch (RuntimeException e) {
            // The build was refused - the tow still works, only without a local body.
            body.failedUntil = now + RETRY_TICKS;
            com.brarira.ragdollifiedpc.RagdollifiedPC.LOGGER.debug(
                    "Ragdollified refused a body for corpse {}: {}", corpse.method_5628(), e.toString());
            return;
        }
        // Seed the live body with the corpse's pose instead of the stand-in's.
        boolean seeded = pose != null && RagdollInternals.seedPose(id, pose);
        com.brarira.ragdollifiedpc.RagdollifiedPC.LOGGER.debug(
                "Corpse {} built a body {} to tow ({})", corpse.method_5628(), id, seeded ? "posed" : "fresh");
        // Mapped only after a successful spawn, so every failure path leaves bodyId at NONE.
        map(body, id);
        // Baselines for the shove delay, amputation and gear checks, all taken from this build.
        body.builtAt = now;
        body.builtSevered = corpse.getSeveredMask();
        body.builtEquip = equipTag(corpse);
        body.pendingEquip = null;
    }

    /** A local player proxy dressed and placed like this corpse. */
    @Nullable
    private static net.minecraft.class_1657 standIn(CorpseEntity corpse, int id) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc.field_1687 == null) {
            return null;
        }
        UUID owner = corpse.getOwnerUUID();
        if (owner == null) {
            return null;
        }
        String name = corpse.getRenderData().method_10558("Name");
        net.minecraft.class_745 fake = new net.minecraft.class_745(mc.field_1687,
                new GameProfile(owner, name == null ? "" : name));
        fake.method_5838(id);
        fake.method_5673(net.minecraft.class_1304.field_6169, corpse.getArmor("Helmet"));
        fake.method_5673(net.minecraft.class_1304.field_6174, corpse.getArmor("Chest"));
        fake.method_5673(net.minecraft.class_1304.field_6172, corpse.getArmor("Legs"));
        fake.method_5673(net.minecraft.class_1304.field_6166, corpse.getArmor("Boots"));
        fake.method_5814(corpse.method_23317(), corpse.method_23318(), corpse.method_23321());
        // Zero every rotation so the ragdoll is built facing a fixed way.
        fake.method_36456(0F);
        fake.field_5982 = 0F;
        fake.field_6283 = 0F;
        fake.field_6220 = 0F;
        fake.method_5847(0F);
        fake.field_6259 = 0F;
        fake.method_36457(0F);
        fake.method_22862();
        return fake;
    }

    /** The corpse's synced pose, offset from corpse-relative to world coordinates. */
    @Nullable
    private static RagdollTransform[] worldPose(CorpseEntity corpse) {
        RagdollTransform[] relative = corpse.getCorpsePose();
        // Callers index pose[0], so a pose with no first part is treated as none at all.
        if (relative == null || relative.length == 0 || relative[0] == null) {
            return null;
        }
        RagdollTransform[] out = new RagdollTransform[relative.length];
        float x = (float) corpse.method_23317();
        float y = (float) corpse.method_23318();
        float z = (float) corpse.method_23321();
        for (int i = 0; i < relative.length; i++) {
            RagdollTransform t = relative[i];
            // Missing parts stay null at the same index, so indexes keep matching part order.
            if (t == null) {
                continue;
            }
            out[i] = new RagdollTransform(i, new Vector3f(t.position.x + x, t.position.y + y,
                    t.position.z + z), new Quat4f(t.rotation));
        }
        return out;
    }

    /** A world-coordinate pose made relative to the given origin. */
    private static RagdollTransform[] relativeTo(RagdollTransform[] world,
                                                  net.minecraft.class_243 origin) {
        // Inverse of worldPose against the given origin; null parts stay null.
        RagdollTransform[] out = new RagdollTransform[world.length];
        for (int i = 0; i < world.length; i++) {
            RagdollTransform t = world[i];
            if (t == null) {
                continue;
            }
            out[i] = new RagdollTransform(i, new Vector3f(
                    (float) (t.position.x - origin.field_1352),
                    (float) (t.position.y - origin.field_1351),
                    (float) (t.position.z - origin.field_1350)),
                    new Quat4f(t.rotation));
        }
        return out;
    }

    private static net.minecraft.class_2499 poseTag(CorpseEntity corpse) {
        return corpse.getRenderData().method_10554("Pose", 10).method_10612();
    }

    // ---- ids ---------------------------------------------------------------

    /** The corpse's own id unless it is taken, else its complement, else NONE. */
    private static int pickId(int corpseId) {
        if (RagdollifiedApi.getHandle(corpseId).isEmpty()) {
            return corpseId;
        }
        // Example: corpse 42 tries 42, then ~42 = -43. ~x never equals x, so the two candidates
        // always differ.
        int ours = ~corpseId;
        return RagdollifiedApi.getHandle(ours).isEmpty() ? ours : NONE;
    }

    // ---- queries -----------------------------------------------------------

    public static int bodyIdOf(int corpseId) {
        Body body = BODIES.get(corpseId);
        return body == null ? NONE : body.bodyId;
    }

    public static boolean hasBody(int corpseId) {
        return bodyIdOf(corpseId) != NONE;
    }

    /** Whether the ragdoll is a body this class built for a corpse. */
    public static boolean isTowBody(int ragdollId) {
        return BODY_TO_CORPSE.containsKey(ragdollId);
    }

    // ---- id mapping mirror ---------------------------------------------------
    // Tells towing bodies from every other ragdoll the world contains.

    private static void map(Body body, int id) {
        body.bodyId = id;
        // A new body starts with a clean missing-tick count.
        body.missingTicks = 0;
        BODY_TO_CORPSE.put(id, body.corpseId);
    }

    private static void unmap(Body body) {
        if (body.bodyId != NONE) {
            BODY_TO_CORPSE.remove(body.bodyId);
        }
        body.bodyId = NONE;
    }

    /** Remove the body's ragdoll, if any, then the mapping. */
    private static void dropBody(Body body) {
        if (body.bodyId != NONE) {
            RagdollInternals.forceRemove(body.bodyId);
        }
        unmap(body);
    }

    /** Drops every local body - the ids belong to the current world's entities. */
    public static void clear() {
        for (Body body : BODIES.values()) {
            dropBody(body);
        }
        BODIES.clear();
        BODY_TO_CORPSE.clear();
        // Nulled so the next tick adopts whatever level is current.
        trackedLevel = null;
    }
}
