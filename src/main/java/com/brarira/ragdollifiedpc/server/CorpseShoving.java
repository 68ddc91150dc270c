package com.brarira.ragdollifiedpc.server;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.config.RagdollifiedConfig;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.network.CorpseShovePacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * Shoves corpses server-side: works out the impulse of a hit or a bump, sends it to every nearby client that
 * understands it, and remembers who shoved the body so that player may report where it came to rest.
 */
public final class CorpseShoving {

    /** The base damage every default shove scales itself against. */
    private static final double REFERENCE_ATTACK_DAMAGE = 5.0;

    /** The default punch for a fresh config, used when the live one cannot be read. */
    private static final double DEFAULT_PUNCH = 75.0;

    /** The largest impulse a hit may apply. */
    private static final double MAX_IMPULSE = 50.0;

    /** The fraction of a shove's strength that becomes upward lift. */
    private static final double LIFT = 0.18;

    /** How hard walking into a corpse pushes it: a nudge, not a blow. */
    private static final double WALK_PUSH = 8.0;

    /** How hard a corpse whose support drops out is pushed downward. */
    private static final double LOST_FOOTING_PUSH = 0.5;

    /** How close a player must be to a corpse to count as walking into it. */
    private static final double WALK_RANGE_SQR = 3.0 * 3.0;

    /** How many ticks after a shove walking into the same corpse shoves it again. */
    private static final int WALK_COOLDOWN_TICKS = 10;

    /** How far from a shove players are told about it. */
    private static final double SEND_RANGE = 64.0;

    /** How many ticks after a shove its shover may still report where the body came to rest. */
    private static final int REST_REPORT_TICKS = 20 * 10;

    /** Who last shoved a body, until when they may report its rest pose, and when the shove happened. */
    private record Shover(
            UUID player, long until, long at) {
    }

    /**
     * Keyed by corpse entity id. An entry holds the reporter of the latest recorded shove; its
     * time also gates walk bumps. Expired entries go on the next shove or the next look-up.
     */
    private static final Map<Integer, Shover> RECENT = new HashMap<>();

    /** The last projectile to hit each corpse, so the same projectile shoves a body only once. */
    private static final Map<Integer, Integer> LAST_PROJECTILE = new HashMap<>();

    private CorpseShoving() {
    }

    /** Shoves a hurt corpse along the direction of the hit, harder for more damage. */
    public static void onHurt(CorpseEntity corpse, DamageSource source,
                              float amount) {
        Entity direct = source.getDirectEntity();
        Entity attacker = source.getEntity();

        Vec3 at = corpse.bodyCentre();
        Vec3 direction;
        if (direct instanceof Projectile
                && direct.getDeltaMovement().lengthSqr() > 1e-4) {
            /* A projectile that hits the same corpse again shoves it only the first time. */
            if (LAST_PROJECTILE.size() > 256) {
                // Bounds the map. After a clear, a projectile that already hit a corpse can shove
                // it once more.
                LAST_PROJECTILE.clear();
            }

            // The new projectile is recorded whether or not it matches, so only a repeat by the
            // same one is skipped.
            Integer last = LAST_PROJECTILE.put(corpse.getId(), direct.getId());
            if (last != null && last == direct.getId()) {
                return;
            }
            direction = direct.getDeltaMovement();
        } else if (direct != null && direct == attacker) {
            // A melee hit pushes along where the attacker is looking.
            direction = attacker.getLookAngle();
        } else {
            /* An explosion, or anything with no projectile to fly along: push the body away from where the
             * damage came from. */
            if (source.getSourcePosition() == null) {
                return;
            }

            // The push points from the damage source to the body centre.
            direction = at.subtract(source.getSourcePosition());
        }

        // A zero vector cannot be normalised, so there is nothing to shove along.
        if (direction.lengthSqr() < 1e-6) {
            return;
        }

        /* Harder hits hit the body harder: scale the punch by sqrt(damage). The reference damage (5) maps
         * to the bare punch, and the result is capped. */
        double strength = Math.min(MAX_IMPULSE, punch() * Math.sqrt(Math.max(1f, amount) / REFERENCE_ATTACK_DAMAGE));

        // Lift is 18% of strength, so a capped hit adds 9 upward on top of the 50 along the hit.
        Vec3 impulse = direction.normalize().scale(strength)
                .add(0, strength * LIFT, 0);

        // A player attacker is preferred as the rest-pose reporter. Otherwise the nearest capable
        // client is used.
        shove(corpse, attacker instanceof ServerPlayer player ? player : null, impulse, at);
    }

    /** A corpse that found no floor under it: pushes it gently downward. */
    public static void onLostFooting(CorpseEntity corpse) {
        shove(corpse, null, new Vec3(0, -LOST_FOOTING_PUSH, 0),
                corpse.bodyCentre());
    }

    /** A player walked into a corpse: a gentler push along the walking direction. */
    public static void onWalkedInto(ServerPlayer player, int corpseId) {
        CorpseEntity corpse = find(player, corpseId);
        if (corpse == null || player.isSpectator() || player.distanceToSqr(corpse.bodyCentre()) > WALK_RANGE_SQR) {
            return;
        }

        /* A player walking overlaps a body every tick of every step; only one bump per cooldown is a shove. */
        Shover last = RECENT.get(corpseId);
        // The cooldown reads the last recorded shove by anyone, so any recent shove also blocks a
        // walk bump.
        if (last != null && corpse.level().getGameTime() - last.at() < WALK_COOLDOWN_TICKS) {
            return;
        }

        Vec3 motion = new Vec3(
                player.getDeltaMovement().x, 0, player.getDeltaMovement().z);
        // A standing player pushes the body horizontally away from themselves.
        Vec3 direction = motion.lengthSqr() > 1e-6
                ? motion
                : corpse.bodyCentre().subtract(player.position()).multiply(1, 0, 1);

        if (direction.lengthSqr() < 1e-6) {
            return;
        }

        Vec3 impulse = direction.normalize().scale(WALK_PUSH)
                .add(0, WALK_PUSH * LIFT, 0);

        shove(corpse, player, impulse, corpse.bodyCentre());
    }

    /**
     * A player reports where a shoved corpse came to rest. Only the last shover is believed, and only once.
     */
    public static void onRest(ServerPlayer player, int corpseId, Vec3 torso,
                              @Nullable RagdollTransform[] relToTorso) {
        CorpseEntity corpse = find(player, corpseId);
        if (corpse == null || !wasLastShover(player, corpseId)) {
            return;
        }

        // Dropping the entry makes a second report from the same player fail.
        RECENT.remove(corpseId);

        corpse.applyRestPose(torso, relToTorso);
    }

    /** Whether this player shoved this body recently enough to report its rest pose. */
    private static boolean wasLastShover(ServerPlayer player, int corpseId) {
        Shover last = RECENT.get(corpseId);
        if (last == null) {
            return false;
        }

        // Expired entries are removed here as well as on each shove.
        if (player.level().getGameTime() > last.until()) {
            RECENT.remove(corpseId);
            return false;
        }

        return last.player().equals(player.getUUID());
    }

    /**
     * Records who should report the corpse's rest pose and sends the shove to the nearby clients.
     */
    private static void shove(CorpseEntity corpse, @Nullable ServerPlayer by,
                              Vec3 impulse, Vec3 at) {
        /* Only posed, non-skeletal corpses can be shoved. */
        if (!corpse.isPosed() || corpse.isSkeletal()) {
            return;
        }

        if (!(corpse.level() instanceof ServerLevel level)) {
            return;
        }

        // If neither the shover nor anyone within 64 blocks can receive the packet, no reporter is
        // recorded.
        ServerPlayer reporter = by != null && canSend(by) ? by : nearest(level, at);

        long now = level.getGameTime();

        // Purging on every shove keeps the map from growing with bodies nobody reported.
        RECENT.values().removeIf(last -> now > last.until());

        if (reporter != null) {
            // This overwrites any earlier shover, so only the latest may report. It also restarts
            // the walk cooldown.
            RECENT.put(corpse.getId(), new Shover(reporter.getUUID(), now + REST_REPORT_TICKS, now));
        }

        /* Every client in range is told; only the reporter's packet is flagged as its own. */
        for (ServerPlayer player : level.players()) {
            // Distances here are squared.
            if (player.distanceToSqr(at) > SEND_RANGE * SEND_RANGE) {
                continue;
            }

            if (canSend(player)) {
                Platform.get().sendToPlayer(player,
                        new CorpseShovePacket(corpse.getId(), impulse, at, player == reporter));
            }
        }
    }

    @Nullable
    private static ServerPlayer nearest(ServerLevel level, Vec3 at) {
        ServerPlayer best = null;
        // Starting at the send range means only players within 64 blocks can be picked.
        double bestDistance = SEND_RANGE * SEND_RANGE;

        for (ServerPlayer player : level.players()) {
            double distance = player.distanceToSqr(at);

            if (distance < bestDistance && canSend(player)) {
                bestDistance = distance;
                best = player;
            }
        }

        return best;
    }

    /** Whether the client on the other end understands the shove packet at all. */
    private static boolean canSend(ServerPlayer player) {
        return Platform.get().canSend(player, CorpseShovePacket.TYPE);
    }

    @Nullable
    private static CorpseEntity find(ServerPlayer player, int corpseId) {
        return player.level().getEntity(corpseId) instanceof CorpseEntity corpse && !corpse.isRemoved()
                ? corpse
                : null;
    }

    /**
     * The per-hit punch from the config, falling back to the default when the config cannot be read.
     */
    private static double punch() {
        try {
            return RagdollifiedConfig.get(RagdollifiedConfig.HIT_IMPULSE_PUNCH);
        } catch (RuntimeException | LinkageError ignored) {
            return DEFAULT_PUNCH;
        }
    }
}
