package com.brarira.ragdollifiedpc.client;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.api.RagdollifiedApi;
import com.brarira.ragdollified.client.ClientRagdoll;
import com.brarira.ragdollified.client.ClientRagdollManager;
import com.brarira.ragdollifiedpc.RagdollifiedPC;

import javax.annotation.Nullable;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.class_243;

/**
 * Direct access to Ragdollified's client ragdoll internals: reading a body's
 * world-space pose, seeding a pose, forcing removal and pushing impulses.
 * Every call is guarded by a breaker — a mismatched Ragdollified build
 * disables these calls after the first linkage failure instead of crashing.
 */
public final class RagdollInternals {

    private RagdollInternals() {}

    /**
     * Set at the first linkage failure and never cleared, so every later call skips the internals.
     */
    private static volatile boolean broken;

    /** Whether the internals are reachable on this Ragdollified build. */
    public static boolean available() {
        return !broken;
    }

    /**
     * A ragdoll's live world-space pose by part, or {@code null} when there is
     * no usable pose — the ragdoll is missing or destroyed, or the interop
     * broke.
     */
    @Nullable
    public static RagdollTransform[] worldPose(int ragdollId) {
        if (broken) return null;
        try {
            ClientRagdoll ragdoll = ClientRagdollManager.get(ragdollId);
            if (ragdoll == null || ragdoll.isDestroyed()) return null;
            ClientRagdoll.TransformSnapshot snapshot = ragdoll.getSnapshot();
            if (snapshot == null || snapshot.destroyed) return null;
            // Fixed at ten parts. Extra snapshot entries are ignored, and any part lacking a
            // position or rotation stays null.
            RagdollTransform[] out = new RagdollTransform[10];
            for (int i = 0; i < out.length && i < snapshot.positions.length; i++) {
                Vector3f position = snapshot.positions[i];
                Quat4f rotation = i < snapshot.rotations.length ? snapshot.rotations[i] : null;
                if (position == null || rotation == null) continue;
                // Copies are returned, so later changes to the live snapshot do not alter the pose
                // handed out.
                out[i] = new RagdollTransform(i, new Vector3f(position), new Quat4f(rotation));
            }
            // Part 0 is required; a pose without it is treated as no pose.
            return out[0] == null ? null : out;
        } catch (LinkageError e) {
            fail(e);
            return null;
        }
    }

    /**
     * Inject an authoritative pose into the client's record of a body.
     * Returns whether the pose was queued.
     */
    public static boolean seedPose(int ragdollId, RagdollTransform[] worldPose) {
        // Same rule as worldPose: a pose with no part 0 is rejected before reaching the manager.
        if (broken || worldPose == null || worldPose.length == 0 || worldPose[0] == null) return false;
        try {
            ClientRagdollManager.enqueueAuthoritativeState(ragdollId, worldPose, 0, true);
            return true;
        } catch (LinkageError e) {
            fail(e);
            return false;
        }
    }

    /**
     * Remove a body's ragdoll directly through the client manager. Falls back
     * to the public API's removal if the interop broke.
     */
    public static void forceRemove(int ragdollId) {
        if (!broken) {
            try {
                ClientRagdollManager.requestRemoveRagdoll(ragdollId);
                return;
            } catch (LinkageError e) {
                fail(e);
            }
        }
        // This also runs on the very call that trips the breaker, so removal is still attempted.
        RagdollifiedApi.remove(ragdollId);
    }

    /**
     * Queue a world-space impulse on a body's part. No-op if the impulse
     * queue is unreachable.
     */
    public static void push(int ragdollId, int partIndex, class_243 impulse, class_243 at) {
        // With the breaker tripped, the impulse is dropped silently.
        if (broken) return;
        try {
            ClientRagdollManager.enqueueImpulse(ragdollId, partIndex,
                    (float) impulse.field_1352, (float) impulse.field_1351, (float) impulse.field_1350,
                    0, true, at.field_1352, at.field_1351, at.field_1350);
        } catch (LinkageError e) {
            fail(e);
        }
    }

    private static void fail(LinkageError e) {
        // Warns only once, on the call that trips the breaker.
        if (!broken) {
            broken = true;
            RagdollifiedPC.LOGGER.warn(
                    "This Ragdollified build does not expose the body internals corpse towing uses; "
                            + "a body being picked up will fall into place instead of keeping its pose", e);
        }
    }
}
