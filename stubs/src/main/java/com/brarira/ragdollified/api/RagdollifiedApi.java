// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollifiedApi (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.client.ClientRagdollManager;
import com.brarira.ragdollified.client.ClientRagdollManager.Ragdoll;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class RagdollifiedApi {
    private static boolean cullingSuppressed;

    private RagdollifiedApi() {
    }

    public static void addSettleListener(Consumer<RagdollSettleEvent> listener) {
        ClientRagdollManager.SETTLE_LISTENERS.add(listener);
    }

    public static void setSettleDeadlineTicks(int ticks) {
        ClientRagdollManager.settleDeadlineTicks = ticks;
    }

    public static Optional<RagdollHandle> getHandle(int id) {
        return Optional.ofNullable(ClientRagdollManager.RAGDOLLS.get(id));
    }

    public static boolean hasRagdoll(int id) {
        return ClientRagdollManager.RAGDOLLS.containsKey(id);
    }

    public static Optional<RagdollTransform[]> worldPose(int id) {
        return find(id).map(ragdoll -> ragdoll.pose(Vec3.ZERO));
    }

    public static Optional<RagdollState> getState(int id) {
        return find(id).map(ragdoll -> {
            Map<RagdollPart, Vec3> positions = new EnumMap<>(RagdollPart.class);
            for (RagdollTransform part : ragdoll.parts) {
                if (part != null) {
                    positions.put(RagdollPart.byIndex(part.index),
                            new Vec3(part.position.x, part.position.y, part.position.z));
                }
            }
            return new RagdollState(ragdoll.settled, ragdoll.torso(), positions);
        });
    }

    public static RagdollHandle spawn(Player owner, SpawnOptions options) {
        if (hasRagdoll(owner.getId())) throw new IllegalStateException("ragdoll " + owner.getId() + " exists");
        RagdollSpawnTransform at = options.spawnTransform();
        Ragdoll ragdoll = new Ragdoll(owner.getId(), owner.getUUID(), options.persistent(),
                at == null ? owner.position() : at.position(), at == null ? owner.getYRot() : at.yaw());
        ragdoll.sever(options.severedMask());
        ClientRagdollManager.RAGDOLLS.put(ragdoll.id(), ragdoll);
        return ragdoll;
    }

    public static void applyRestingPose(int id, RagdollTransform[] worldPose) {
        find(id).ifPresent(ragdoll -> ragdoll.setPose(worldPose));
    }

    // The stand-in fades at once.
    public static boolean fadeOut(int id) {
        return ClientRagdollManager.RAGDOLLS.remove(id) != null;
    }

    public static void remove(int id) {
        ClientRagdollManager.RAGDOLLS.remove(id);
    }

    public static boolean handOffPlayerRagdoll(int ragdollId, UUID owner, UUID corpseKey) {
        return ClientRagdollManager.RAGDOLLS.remove(ragdollId) != null;
    }

    public static void setPlayerRagdollCullingSuppressed(boolean suppressed) {
        cullingSuppressed = suppressed;
    }

    public static boolean isPlayerRagdollCullingSuppressed() {
        return cullingSuppressed;
    }

    private static Optional<Ragdoll> find(int id) {
        return Optional.ofNullable(ClientRagdollManager.RAGDOLLS.get(id));
    }
}
