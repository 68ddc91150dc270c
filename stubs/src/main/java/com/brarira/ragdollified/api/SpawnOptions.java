// Stand-in for the ragdoll core's com.brarira.ragdollified.api.SpawnOptions (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

import javax.annotation.Nullable;

public record SpawnOptions(boolean persistent, @Nullable RagdollSpawnTransform spawnTransform, int severedMask) {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean persistent;
        private RagdollSpawnTransform spawnTransform;
        private int severedMask;

        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder spawnTransform(RagdollSpawnTransform spawnTransform) {
            this.spawnTransform = spawnTransform;
            return this;
        }

        public Builder severedMask(int severedMask) {
            this.severedMask = severedMask;
            return this;
        }

        public SpawnOptions build() {
            return new SpawnOptions(persistent, spawnTransform, severedMask);
        }
    }
}
