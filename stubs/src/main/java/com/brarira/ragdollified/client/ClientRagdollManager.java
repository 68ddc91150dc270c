// Stand-in for the ragdoll core's com.brarira.ragdollified.client.ClientRagdollManager (plain, for building and running this mod here).
package com.brarira.ragdollified.client;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.api.RagdollHandle;
import com.brarira.ragdollified.api.RagdollSettleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Client ragdolls by id: one velocity per body, damped; after a quiet spell (or the deadline) it settles and reports. */
public final class ClientRagdollManager {
    private static final float BODY_MASS = 100.0F;
    private static final float DAMPING = 0.8F;
    private static final int QUIET_TICKS = 10;
    // Part centres of a body on its back, head towards its yaw: {right, up, forward} from its feet.
    private static final float[][] LAYOUT = {
            {0, .2F, 0}, {0, .2F, .6F}, {.35F, .2F, .1F}, {-.35F, .2F, .1F}, {.12F, .2F, -.55F},
            {-.12F, .2F, -.55F}, {.4F, .2F, -.25F}, {-.4F, .2F, -.25F}, {.12F, .2F, -.95F}, {-.12F, .2F, -.95F}};

    public static final Map<Integer, Ragdoll> RAGDOLLS = new LinkedHashMap<>();
    public static final List<Consumer<RagdollSettleEvent>> SETTLE_LISTENERS = new ArrayList<>();
    private static final Map<Integer, Integer> REVISIONS = new HashMap<>();
    public static int settleDeadlineTicks = Integer.MAX_VALUE;

    private ClientRagdollManager() {
    }

    // The whole body takes the impulse; part, flags and contact point are ignored.
    public static void enqueueImpulse(int id, int partIndex, float ix, float iy, float iz, int flags, boolean wake,
                                      double atX, double atY, double atZ) {
        REVISIONS.merge(id, 1, Integer::sum);
        Ragdoll ragdoll = RAGDOLLS.get(id);
        if (ragdoll == null) return;
        ragdoll.velocity.add(new Vector3f(ix / BODY_MASS, iy / BODY_MASS, iz / BODY_MASS));
        ragdoll.settled = false;
        ragdoll.quietTicks = 0;
        ragdoll.awakeTicks = 0;
    }

    public static void requestRemoveRagdoll(int id) {
        RAGDOLLS.remove(id);
    }

    // Stub-only: called by the host each client tick.
    public static void tick() {
        for (Ragdoll ragdoll : List.copyOf(RAGDOLLS.values())) {
            if (RAGDOLLS.get(ragdoll.id) == ragdoll && ragdoll.tick() && !ragdoll.persistent) {
                Vec3 origin = ragdoll.torso();
                RagdollSettleEvent event = new RagdollSettleEvent(origin, ragdoll.pose(origin), ragdoll.owner,
                        ragdoll.id, REVISIONS.getOrDefault(ragdoll.id, 0));
                SETTLE_LISTENERS.forEach(listener -> listener.accept(event));
            }
        }
    }

    // Stub-only: a dying player's ragdoll lies flat where it stood.
    public static void onPlayerDeath(Player player) {
        RAGDOLLS.put(player.getId(), new Ragdoll(player.getId(), player.getUUID(), false, player.position(),
                player.getYRot()));
    }

    public static final class Ragdoll implements RagdollHandle {
        private final int id;
        private final UUID owner;
        private final boolean persistent;
        // World space; null for severed parts (never the torso).
        public final RagdollTransform[] parts = new RagdollTransform[10];
        public int severedMask;
        public boolean settled;
        private final Vector3f velocity = new Vector3f();
        private int quietTicks;
        private int awakeTicks;

        public Ragdoll(int id, UUID owner, boolean persistent, Vec3 at, float yaw) {
            this.id = id;
            this.owner = owner;
            this.persistent = persistent;
            float sin = (float) Math.sin(Math.toRadians(yaw));
            float cos = (float) Math.cos(Math.toRadians(yaw));
            Quat4f rotation = new Quat4f();
            rotation.set(0, (float) Math.sin(Math.toRadians(-yaw) / 2), 0, (float) Math.cos(Math.toRadians(-yaw) / 2));
            for (int i = 0; i < parts.length; i++) {
                float[] o = LAYOUT[i];
                parts[i] = new RagdollTransform(i, new Vector3f((float) at.x - o[0] * cos - o[2] * sin,
                        (float) at.y + o[1], (float) at.z - o[0] * sin + o[2] * cos), new Quat4f(rotation));
            }
        }

        @Override
        public int id() {
            return id;
        }

        @Override
        public boolean isPersistent() {
            return persistent;
        }

        public void sever(int mask) {
            severedMask |= mask;
            for (int i = 1; i < parts.length; i++) {
                if ((mask & 1 << i) != 0) parts[i] = null;
            }
        }

        public void setPose(RagdollTransform[] world) {
            if (world[0] == null) throw new IllegalArgumentException("pose without a torso");
            for (int i = 0; i < parts.length; i++) {
                RagdollTransform part = i < world.length ? world[i] : null;
                parts[i] = part == null ? null : copy(part, i, Vec3.ZERO);
            }
            sever(severedMask);
            velocity.set(0, 0, 0);
        }

        public Vec3 torso() {
            Vector3f p = parts[0].position;
            return new Vec3(p.x, p.y, p.z);
        }

        public RagdollTransform[] pose(Vec3 origin) {
            RagdollTransform[] out = new RagdollTransform[parts.length];
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) out[i] = copy(parts[i], i, origin);
            }
            return out;
        }

        // True on the tick it settles.
        private boolean tick() {
            if (settled) return false;
            for (RagdollTransform part : parts) {
                if (part != null) part.position.add(velocity);
            }
            velocity.scale(DAMPING);
            if (velocity.lengthSquared() < 1e-6F) velocity.set(0, 0, 0);
            quietTicks = velocity.lengthSquared() == 0 ? quietTicks + 1 : 0;
            if (quietTicks < QUIET_TICKS && ++awakeTicks < settleDeadlineTicks) return false;
            velocity.set(0, 0, 0);
            settled = true;
            return true;
        }

        private static RagdollTransform copy(RagdollTransform part, int index, Vec3 origin) {
            return new RagdollTransform(index, new Vector3f((float) (part.position.x - origin.x),
                    (float) (part.position.y - origin.y), (float) (part.position.z - origin.z)),
                    new Quat4f(part.rotation));
        }
    }
}
