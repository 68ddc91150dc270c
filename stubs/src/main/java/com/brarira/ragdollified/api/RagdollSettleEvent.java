// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollSettleEvent (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import com.brarira.ragdollified.RagdollTransform;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

/** A player's death ragdoll came to rest; pose is relative to origin (the torso). */
public record RagdollSettleEvent(Vec3 origin, RagdollTransform[] pose, UUID playerUUID, int ragdollEntityId,
                                 int impulseRevision) {
}
