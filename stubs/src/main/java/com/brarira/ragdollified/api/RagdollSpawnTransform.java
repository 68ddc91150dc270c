// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollSpawnTransform (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import net.minecraft.world.phys.Vec3;

public record RagdollSpawnTransform(Vec3 position, float yaw, float pitch) {
    public static RagdollSpawnTransform at(Vec3 position, float yaw, float pitch) {
        return new RagdollSpawnTransform(position, yaw, pitch);
    }
}
