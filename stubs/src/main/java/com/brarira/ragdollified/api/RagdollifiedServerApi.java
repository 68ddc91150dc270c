// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollifiedServerApi (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.client.ClientRagdollManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class RagdollifiedServerApi {
    public interface SeverListener {
        void onSevered(ServerLevel level, @Nullable Vec3 near, int ragdollId, RagdollPart part);
    }

    public interface ImpulseListener {
        void onImpulse(int ragdollId, int revision);
    }

    private static final List<SeverListener> SEVER_LISTENERS = new ArrayList<>();
    private static final List<ImpulseListener> IMPULSE_LISTENERS = new ArrayList<>();
    private static final Map<Integer, Integer> REVISIONS = new HashMap<>();

    private RagdollifiedServerApi() {
    }

    public static void addSeverListener(SeverListener listener) {
        SEVER_LISTENERS.add(listener);
    }

    public static void addImpulseListener(ImpulseListener listener) {
        IMPULSE_LISTENERS.add(listener);
    }

    public static void sever(ServerLevel level, @Nullable Vec3 near, int ragdollId, RagdollPart part) {
        SEVER_LISTENERS.forEach(listener -> listener.onSevered(level, near, ragdollId, part));
        ClientRagdollManager.Ragdoll ragdoll = ClientRagdollManager.RAGDOLLS.get(ragdollId);
        if (ragdoll != null) ragdoll.sever(part.bit());
    }

    // Each push is a new revision of the ragdoll.
    public static void applyImpulse(ServerLevel level, int ragdollId, Vec3 impulse) {
        int revision = REVISIONS.merge(ragdollId, 1, Integer::sum);
        IMPULSE_LISTENERS.forEach(listener -> listener.onImpulse(ragdollId, revision));
        ClientRagdollManager.enqueueImpulse(ragdollId, RagdollPart.TORSO.index, (float) impulse.x,
                (float) impulse.y, (float) impulse.z, 0, true, Double.NaN, Double.NaN, Double.NaN);
    }
}
