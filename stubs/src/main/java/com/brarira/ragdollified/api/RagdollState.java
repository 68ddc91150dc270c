// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollState (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import com.brarira.ragdollified.RagdollPart;

import java.util.Map;

import net.minecraft.world.phys.Vec3;

public record RagdollState(boolean settled, Vec3 torsoPosition, Map<RagdollPart, Vec3> partPositions) {
}
