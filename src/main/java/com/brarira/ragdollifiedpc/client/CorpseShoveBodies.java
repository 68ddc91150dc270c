package com.brarira.ragdollifiedpc.client;

import com.mojang.authlib.GameProfile;
import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.api.RagdollSpawnTransform;
import com.brarira.ragdollified.api.RagdollState;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollified.api.SpawnOptions;
import com.brarira.ragdollified.client.ClientRagdollManager;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.RagdollifiedPC;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.network.CorpseShoveRestPacket;
import com.brarira.ragdollifiedpc.network.CorpseWalkIntoPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The client half of the corpse shove: a temporary Ragdollified ragdoll built over a corpse, seeded from the corpse's pose on a
 * stand-in player, pushed with the impulses the server sends, and removed again once the server's pose changes or the wait runs out.
 */
public final class CorpseShoveBodies {

    /** Marks a body that has no ragdoll. */
    public static final int NONE = Integer.MIN_VALUE;

    /** How long a body that could not be built is not tried again, in client ticks. */
    private static final int RETRY_TICKS = 100;

    /** Ticks between the body being built and the pending push being applied. */
    private static final int PUSH_DELAY_TICKS = 2;

    /** Ticks after a push before the rest may be reported. */
    private static final int SHOVE_SETTLE_TICKS = 10;

    /** How long after a push an unsettled body is reported anyway. */
    private static final int SETTLE_WAIT_TICKS = 60;

    /** How long after a push the body is kept while the server's pose has not changed. */
    private static final int RELEASE_WAIT_TICKS = 120;

    /** Minimum squared horizontal speed for the player to count as walking. */
    private static final double WALK_MIN_SPEED_SQR = 0.0004D;

    /** How far the player's box is grown when testing it against the corpse's parts. */
    private static final double WALK_REACH = 0.3D;

    /** Ticks between walk-into reports for the same corpse. */
    private static final int WALK_REPEAT_TICKS = 10;

    /** Ticks a ragdoll handle has to be missing before the body is dropped. */
    private static final int MISSING_CONFIRM_TICKS = 2;

    /** How long changed gear has to stay the same before the body is rebuilt for it. */
    private static final int EQUIP_SETTLE_TICKS = 10;

    /** The render-data keys of the four worn armour slots. */
    private static final String[] ARMOR_KEYS = { "Helmet", "Chest", "Legs", "Boots" };

    /** One corpse's body, which may or may not have a ragdoll yet. */
    private static final class Body {

        /** The corpse this body belongs to. */
        final int corpseId;

        /** The ragdoll id of the body, or {@link CorpseShoveBodies#NONE} while there is none. */
        int bodyId = NONE;

        /** The client tick until which a new build is not attempted. */
        long failedUntil = Long.MIN_VALUE;

        /** Whether this client reports the rest to the server, and whether it has done so. */
        boolean reporter;

        /**
         * Set once per shove and cleared by the next one.
         */
        boolean reported;

        /** The client tick of the last push. */
        long pushedAt;

        /** When the ragdoll was built, so a push can be held back briefly. */
        long builtAt;

        /** The severed mask the ragdoll was built with. */
        int builtSevered;

        /** The earliest tick the rest may be reported. */
        long reportNotBefore = Long.MAX_VALUE;

        /** The server's pose tag at the time of the last push. */
        @Nullable
        Tag poseAtPush;

        /** An impulse waiting to be applied, and where it lands. */
        @Nullable
        Vec3 pendingImpulse;

        /**
         * The impact point also picks the part the push is applied to.
         */
        @Nullable
        Vec3 pendingAt;

        /** The client tick the last walk-into packet was sent. */
        long walkSentAt = -WALK_REPEAT_TICKS;

        /** Consecutive ticks the ragdoll handle has been missing. */
        int missingTicks;

        /** The gear the ragdoll was built in. */
        CompoundTag builtEquip = new CompoundTag();

        /** A gear change waiting to hold still, or {@code null} while the gear matches the built one. */
        @Nullable
        CompoundTag pendingEquip;

        /**
         * The tick pendingEquip was last changed.
         */
        long pendingEquipSince;

        Body(int corpseId) {
            this.corpseId = corpseId;
        }
    }

    /**
     * Keyed by corpse id. A record may have no ragdoll and exist only to time walk-into reports.
     */
    private static final Map<Integer, Body> BODIES = new HashMap<>();
    /** Ragdoll id back to corpse id. */
    private static final Map<Integer, Integer> BODY_TO_CORPSE = new HashMap<>();

    /** The level the bodies belong to; a change of level drops them all. */
    private static ClientLevel trackedLevel;

    /** Set once a call into Ragdollified fails to link, so it is not tried again. */
    private static volatile boolean pushBroken;
    /**
     * Set once the forced remove fails to link; removals then go through the API.
     */
    private static volatile boolean removeBroken;

    private CorpseShoveBodies() {
    }

    public static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            clear();
            return;
        }
        // Ragdolls from another level are dropped before anything is tracked in this one.
        if (level != trackedLevel) {
            clear();
            trackedLevel = level;
        }
        long now = level.getGameTime();

        // Only corpses in this tick's render list keep their records; any other record is dropped
        // below, ragdoll and all.
        Set<Integer> present = new HashSet<>();
        for (Entity entity : level.entitiesForRendering()) {
            if (!(entity instanceof CorpseEntity corpse) || corpse.isRemoved()) {
                continue;
            }
            present.add(corpse.getId());
            Body body = BODIES.get(corpse.getId());
            try {
                if (body == null) {
                    // Only corpses near the player get a record for the walk-into check.
                    if (wantsWalkCheck(minecraft, corpse)) {
                        // A record is created only for a corpse within 3 blocks.
                        walkInto(minecraft, corpse, BODIES.computeIfAbsent(corpse.getId(), Body::new), now);
                    }
                } else {
                    tickBody(minecraft, corpse, body, now);
                }
            } catch (RuntimeException e) {
                // The body was looked up before computeIfAbsent, so a record created on this same
                // tick gets no retry wait when walkInto throws.
                if (body != null) {
                    body.failedUntil = now + RETRY_TICKS;
                }
                RagdollifiedPC.LOGGER.debug("Corpse body update failed", e);
            }
        }

        // Bodies whose corpse is gone fade out, or are removed if fading is refused.
        Iterator<Map.Entry<Integer, Body>> it = BODIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Body> entry = it.next();
            if (present.contains(entry.getKey())) {
                continue;
            }
            Body gone = entry.getValue();
            // A record without a ragdoll counts as faded. A ragdoll whose fade is refused is
            // removed outright, so none outlives its corpse.
            boolean faded = gone.bodyId == NONE || RagdollifiedApi.fadeOut(gone.bodyId);
            if (!faded && gone.bodyId != NONE) {
                removeBody(gone.bodyId);
            }
            unmap(gone);
            it.remove();
        }
    }

    private static void tickBody(Minecraft minecraft, CorpseEntity corpse, Body body, long now) {
        // A handle missing for a couple of ticks in a row means the ragdoll is gone.
        if (body.bodyId != NONE) {
            // One missing tick is tolerated; only two in a row drop the body.
            if (RagdollifiedApi.getHandle(body.bodyId).isPresent()) {
                body.missingTicks = 0;
            } else if (++body.missingTicks >= MISSING_CONFIRM_TICKS) {
                dropBody(body);
            }
        }
        // Without a ragdoll, only the walk-into check runs.
        if (body.bodyId == NONE) {
            walkInto(minecraft, corpse, body, now);
            return;
        }

        // Rebuild from the live pose if the corpse lost a part the ragdoll still has.
        int severed = corpse.getSeveredMask();
        if (severed != body.builtSevered && body.bodyId != NONE && RagdollifiedApi.hasRagdoll(body.bodyId)) {
            RagdollTransform[] live = RagdollifiedApi.worldPose(body.bodyId).orElse(null);
            // A severed bit the live pose does not already lack forces a rebuild. With severed
            // 0b0110 and live missing 0b0010, the AND gives 0b0010, not 0b0110, so the body is
            // rebuilt. Otherwise only the recorded mask moves on.
            if (live != null && (CorpseEntity.missingParts(live) & severed) != severed) {
                rebuild(corpse, body, now, live);
            } else {
                body.builtSevered = severed;
            }
        }
        if (body.bodyId != NONE && RagdollifiedApi.hasRagdoll(body.bodyId)) {
            rebuildForGear(corpse, body, now);
        }

        // The push waits at least PUSH_DELAY_TICKS after a build: built at tick 100, pushed at 102
        // at the earliest. The report wait is counted from the push, not from the shove.
        if (body.pendingImpulse != null && RagdollifiedApi.hasRagdoll(body.bodyId) && now - body.builtAt >= PUSH_DELAY_TICKS) {
            push(body.bodyId, nearestPart(body.bodyId, body.pendingAt), body.pendingImpulse, body.pendingAt);
            body.pendingImpulse = null;
            body.reportNotBefore = now + SHOVE_SETTLE_TICKS;
        }
        if (body.reporter && !body.reported) {
            reportRest(corpse, body, now);
        }

        // Once the server's pose differs from the one at the push, or the wait runs out, the body is no longer needed.
        boolean serverHasIt = !Objects.equals(poseTag(corpse), body.poseAtPush);
        if (serverHasIt || now - body.pushedAt > RELEASE_WAIT_TICKS) {
            dropBody(body);
        }
    }

    // == API ==

    /**
     * Builds a body on a corpse if it does not have one, and queues the impulse for it.
     *
     * @param reporter whether this client reports the body's rest to the server
     */
    public static void shove(int corpseId, Vec3 impulse, Vec3 at, boolean reporter) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || !(minecraft.level.getEntity(corpseId) instanceof CorpseEntity corpse)) {
            return;
        }
        Body body = BODIES.computeIfAbsent(corpseId, Body::new);
        long now = minecraft.level.getGameTime();

        if (body.bodyId == NONE) {
            // The retry wait only holds back building; a body that already exists takes the
            // impulse regardless.
            if (now < body.failedUntil) {
                return;
            }
            spawn(corpse, body, now);
            if (body.bodyId == NONE) {
                return;
            }
        }
        body.pendingImpulse = impulse;
        body.pendingAt = at;
        body.reporter = reporter;
        body.reported = false;
        body.pushedAt = now;
        body.poseAtPush = poseTag(corpse);
        // Reporting stays blocked until the queued impulse is applied and sets its own wait. A
        // second shove before that replaces the pending impulse and restarts both waits.
        body.reportNotBefore = Long.MAX_VALUE;
    }

    // == Report ==

    /**
     * Reports the body's resting place and pose to the server once it has settled or waited long enough.
     */
    private static void reportRest(CorpseEntity corpse, Body body, long now) {
        if (now < body.reportNotBefore) {
            return;
        }
        RagdollState rest = RagdollifiedApi.getState(body.bodyId).orElse(null);
        if (rest == null) {
            return;
        }
        // A report goes out once the body has settled or 60 ticks have passed since the shove,
        // whichever comes first. Its earliest point is 2 + 10 ticks after a fresh build.
        if (!rest.settled() && now - body.pushedAt < SETTLE_WAIT_TICKS) {
            return;
        }
        Vec3 at = rest.torsoPosition();
        RagdollTransform[] pose = RagdollifiedApi.worldPose(body.bodyId).orElse(null);
        // The flag is set before sending, so each shove yields at most one report even when the
        // pose is unavailable. The pose is sent relative to the torso position.
        body.reported = true;
        Platform.get().sendToServer(new CorpseShoveRestPacket(corpse.getId(), at, pose == null ? null : relativeTo(pose, at)));
    }

    // == Walking into a body ==

    private static boolean wantsWalkCheck(Minecraft minecraft, CorpseEntity corpse) {
        return minecraft.player != null
                && minecraft.player.distanceToSqr(corpse) <= 3.0D * 3.0D;
    }

    /**
     * Tells the server when the moving player's box touches one of the corpse's parts.
     */
    private static void walkInto(Minecraft minecraft, CorpseEntity corpse, Body body, long now) {
        Player player = minecraft.player;
        // walkSentAt starts at -WALK_REPEAT_TICKS, so a check at tick 0 passes. After that,
        // reports for one corpse come at least WALK_REPEAT_TICKS apart.
        if (player == null || player.isSpectator() || !corpse.isPosed() || corpse.isSkeletal() || now - body.walkSentAt < WALK_REPEAT_TICKS) {
            return;
        }
        if (now < body.failedUntil) {
            return;
        }
        Vec3 moved = player.getDeltaMovement();
        // 0.0004 is 0.02 squared, so the player must move at least 0.02 blocks per tick
        // horizontally. Falling or jumping in place alone never counts.
        if (moved.x * moved.x + moved.z * moved.z < WALK_MIN_SPEED_SQR) {
            return;
        }
        if (player.distanceToSqr(corpse) > 3.0D * 3.0D) {
            return;
        }
        RagdollTransform[] pose = worldPose(corpse);
        if (pose == null) {
            return;
        }
        // The box grows 0.3 on every side and is tested against part origins only, not part
        // volumes. Null parts are skipped.
        AABB reach = player.getBoundingBox().inflate(WALK_REACH);
        boolean inside = false;
        for (RagdollTransform part : pose) {
            if (part != null && reach.contains(part.position.x, part.position.y, part.position.z)) {
                inside = true;
                break;
            }
        }
        if (inside) {
            body.walkSentAt = now;
            Platform.get().sendToServer(new CorpseWalkIntoPacket(corpse.getId()));
        }
    }

    // == Body lifecycle ==

    private static void spawn(CorpseEntity corpse, Body body, long now) {
        spawn(corpse, body, now, null);
    }

    /**
     * Builds the body on a stand-in player, posed from the given pose or else from the corpse's own.
     */
    private static void spawn(CorpseEntity corpse, Body body, long now, @Nullable RagdollTransform[] fallback) {
        int ragdollId = pickId(corpse.getId());

        // Clear whatever ragdoll sits under the other candidate id.
        if (ragdollId != NONE) {
            // The other candidate is the complement when the own id was picked, and the own id
            // otherwise. For corpse 42 that pair is 42 and -43, so one corpse never keeps ragdolls
            // under both ids.
            removeBody(ragdollId == corpse.getId() ? ~corpse.getId() : corpse.getId());
        }
        Player owner = ragdollId == NONE ? null : standIn(corpse, ragdollId);
        if (owner == null) {
            body.failedUntil = now + RETRY_TICKS;
            return;
        }

        int severed = corpse.getSeveredMask();
        RagdollTransform[] pose = fallback != null ? fallback : worldPose(corpse);
        // Spawn under the first part horizontally, at the corpse's height.
        Vec3 at = pose != null && pose[0] != null
                ? new Vec3(pose[0].position.x, corpse.getY(), pose[0].position.z)
                : corpse.position();
        try {
            RagdollifiedApi.spawn(owner, SpawnOptions.builder()
                    .persistent(true)
                    .spawnTransform(RagdollSpawnTransform.at(at, owner.getYRot(), 0.0F))
                    .severedMask(severed)
                    .build());
        } catch (RuntimeException e) {
            body.failedUntil = now + RETRY_TICKS;
            RagdollifiedPC.LOGGER.debug("Ragdollified refused a body for corpse {}: {}", corpse.getId(), e.toString());
            return;
        }
        if (pose != null) {
            // The resting pose is applied only after a successful spawn, and only when a pose was
            // found.
            RagdollifiedApi.applyRestingPose(ragdollId, pose);
        }
        body.bodyId = ragdollId;
        body.missingTicks = 0;
        body.builtAt = now;
        body.builtSevered = severed;
        body.builtEquip = equipTag(corpse);
        body.pendingEquip = null;
        // The reverse mapping is set only once the ragdoll exists; unmap clears it again.
        BODY_TO_CORPSE.put(ragdollId, body.corpseId);
    }

    /**
     * Rebuilds a body from its live pose once its corpse's gear has changed and stayed changed for a while.
     */
    private static void rebuildForGear(CorpseEntity corpse, Body body, long now) {
        CompoundTag equip = equipTag(corpse);
        if (equip.equals(body.builtEquip)) {
            body.pendingEquip = null;
            return;
        }
        // Every different gear change restarts the wait, so rebuilding only happens after the same
        // gear has held for EQUIP_SETTLE_TICKS.
        if (body.pendingEquip == null || !body.pendingEquip.equals(equip)) {
            body.pendingEquip = equip;
            body.pendingEquipSince = now;
            return;
        }
        if (now - body.pendingEquipSince < EQUIP_SETTLE_TICKS) {
            return;
        }
        // Without a live pose nothing is dropped, and the rebuild is tried again next tick.
        RagdollTransform[] pose = RagdollifiedApi.worldPose(body.bodyId).orElse(null);
        if (pose == null) {
            return;
        }
        rebuild(corpse, body, now, pose);
    }

    /** Builds the body anew from the given pose; a push still queued for the old one goes to the new one. */
    private static void rebuild(CorpseEntity corpse, Body body, long now, RagdollTransform[] pose) {
        Vec3 impulse = body.pendingImpulse;
        dropBody(body);
        spawn(corpse, body, now, pose);
        body.pendingImpulse = impulse;
    }

    private static CompoundTag equipTag(CorpseEntity corpse) {
        CompoundTag render = corpse.getRenderData();
        CompoundTag equip = new CompoundTag();
        for (String slot : ARMOR_KEYS) {
            Tag tag = render.get(slot);
            if (tag != null) {
                // Copies keep the stored gear from following later changes to the render data.
                equip.put(slot, tag.copy());
            }
        }
        return equip;
    }

    /**
     * A client-side player standing in for the corpse's owner, wearing the corpse's armour, placed at the corpse and facing straight ahead.
     */
    @Nullable
    private static Player standIn(CorpseEntity corpse, int ragdollId) {
        Minecraft minecraft = Minecraft.getInstance();
        UUID owner = corpse.getOwnerUUID();
        if (minecraft.level == null || owner == null) {
            return null;
        }
        RemotePlayer fake = new RemotePlayer(minecraft.level, new GameProfile(owner, name(corpse)));
        fake.setId(ragdollId);
        fake.setItemSlot(EquipmentSlot.HEAD, corpse.getArmor("Helmet"));
        fake.setItemSlot(EquipmentSlot.CHEST, corpse.getArmor("Chest"));
        fake.setItemSlot(EquipmentSlot.LEGS, corpse.getArmor("Legs"));
        fake.setItemSlot(EquipmentSlot.FEET, corpse.getArmor("Boots"));
        fake.setPos(corpse.getX(), corpse.getY(), corpse.getZ());
        fake.setYRot(0.0F);
        fake.yRotO = 0.0F;
        fake.yBodyRot = 0.0F;
        fake.yBodyRotO = 0.0F;
        fake.setYHeadRot(0.0F);
        fake.yHeadRotO = 0.0F;
        fake.setXRot(0.0F);
        return fake;
    }

    @Nullable
    private static RagdollTransform[] worldPose(CorpseEntity corpse) {
        // The stored pose is relative to the corpse's position. Part i keeps index i, and an empty
        // pose or a missing first part yields null.
        RagdollTransform[] pose = corpse.getCorpsePose();
        if (pose == null || pose.length == 0 || pose[0] == null) {
            return null;
        }
        RagdollTransform[] out = new RagdollTransform[pose.length];
        // Positions are added as floats, the precision Vector3f holds.
        float x = (float) corpse.getX();
        float y = (float) corpse.getY();
        float z = (float) corpse.getZ();
        for (int i = 0; i < pose.length; i++) {
            RagdollTransform part = pose[i];
            if (part != null) {
                out[i] = new RagdollTransform(i, new Vector3f(part.position.x + x, part.position.y + y, part.position.z + z), new Quat4f(part.rotation));
            }
        }
        return out;
    }

    /**
     * The inverse of worldPose, measured from an arbitrary origin; here that origin is the torso's
     * resting position.
     */
    private static RagdollTransform[] relativeTo(RagdollTransform[] world, Vec3 origin) {
        RagdollTransform[] out = new RagdollTransform[world.length];
        for (int i = 0; i < world.length; i++) {
            RagdollTransform part = world[i];
            if (part != null) {
                out[i] = new RagdollTransform(i,
                        new Vector3f((float) (part.position.x - origin.x), (float) (part.position.y - origin.y), (float) (part.position.z - origin.z)),
                        new Quat4f(part.rotation));
            }
        }
        return out;
    }

    // == Ragdollified ==

    private static void push(int ragdollId, int partIndex, Vec3 at, @Nullable Vec3 impactPoint) {
        // After one LinkageError, pushes are skipped for the rest of the session and bodies are
        // built but never moved.
        if (pushBroken) {
            return;
        }
        try {
            // NaN coordinates stand for "no impact point".
            ClientRagdollManager.enqueueImpulse(ragdollId, partIndex,
                    (float) at.x, (float) at.y, (float) at.z, 0, true,
                    impactPoint == null ? Double.NaN : impactPoint.x,
                    impactPoint == null ? Double.NaN : impactPoint.y,
                    impactPoint == null ? Double.NaN : impactPoint.z);
        } catch (LinkageError e) {
            pushBroken = true;
            RagdollifiedPC.LOGGER.warn("This Ragdollified build cannot push a body from here; corpses no longer react to hits", e);
        }
    }

    /** The index of the part closest to the given point, or the torso's when that cannot be told. */
    private static int nearestPart(int ragdollId, @Nullable Vec3 at) {
        RagdollState state = RagdollifiedApi.getState(ragdollId).orElse(null);
        // When there is no state or no point, the push goes to the torso.
        RagdollPart best = RagdollPart.TORSO;
        if (state == null || at == null) {
            return best.index;
        }
        double nearest = Double.MAX_VALUE;
        for (Map.Entry<RagdollPart, Vec3> entry : state.partPositions().entrySet()) {
            double distance = entry.getValue().distanceToSqr(at);
            if (distance < nearest) {
                nearest = distance;
                best = entry.getKey();
            }
        }
        return best.index;
    }

    @Nullable
    private static Tag poseTag(CorpseEntity corpse) {
        // A copy keeps poseAtPush fixed while the corpse's render data changes.
        Tag tag = corpse.getRenderData().get("Pose");
        return tag == null ? null : tag.copy();
    }

    /**
     * The ragdoll id for a corpse's body: the corpse's own id if free, else its complement if free, else {@link #NONE}.
     */
    private static int pickId(int corpseId) {
        if (RagdollifiedApi.getHandle(corpseId).isEmpty()) {
            return corpseId;
        }
        // The complement is -id - 1 and never equals the id itself: 42 gives -43. For
        // Integer.MAX_VALUE it equals NONE, so that corpse gets no body once its own id is taken.
        int alternate = ~corpseId;
        return RagdollifiedApi.getHandle(alternate).isEmpty() ? alternate : NONE;
    }

    public static boolean hasBody(int corpseId) {
        Body body = BODIES.get(corpseId);
        return body != null && body.bodyId != NONE;
    }

    /**
     * Whether a ragdoll is one of this system's bodies.
     */
    public static boolean isShoveBody(int ragdollId) {
        return BODY_TO_CORPSE.containsKey(ragdollId);
    }

    private static void unmap(Body body) {
        if (body.bodyId != NONE) {
            BODY_TO_CORPSE.remove(body.bodyId);
        }
        body.bodyId = NONE;
        body.pendingImpulse = null;
    }

    private static void dropBody(Body body) {
        if (body.bodyId != NONE) {
            removeBody(body.bodyId);
        }
        unmap(body);
    }

    /**
     * Removes a ragdoll, falling back to Ragdollified's API if the forced remove fails to link.
     */
    private static void removeBody(int ragdollId) {
        if (!removeBroken) {
            try {
                ClientRagdollManager.requestRemoveRagdoll(ragdollId);
                return;
            } catch (LinkageError e) {
                removeBroken = true;
                RagdollifiedPC.LOGGER.warn("This Ragdollified build cannot remove a body from here; falling back to its API", e);
            }
        }
        RagdollifiedApi.remove(ragdollId);
    }

    /**
     * Every ragdoll is removed before the maps are cleared, so none is left without a record.
     */
    public static void clear() {
        for (Body body : BODIES.values()) {
            dropBody(body);
        }
        BODIES.clear();
        BODY_TO_CORPSE.clear();
        trackedLevel = null;
    }

    /** The name stored in the corpse's render data, or an empty one. */
    private static String name(CorpseEntity corpse) {
        return corpse.getRenderData().getStringOr("Name", "");
    }
}
