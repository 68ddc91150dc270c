// Stand-in for the ragdoll core's com.brarira.ragdollified.config.RagdollifiedConfig (plain, for building and running this mod here).
package com.brarira.ragdollified.config;

/** The core's options this mod reads, fixed at their defaults (no file). */
public final class RagdollifiedConfig {
    public record Key<T>(String name, T defaultValue) {
    }

    public static final Key<Double> HIT_IMPULSE_PUNCH = new Key<>("hitImpulsePunch", 75.0);
    public static final Key<Integer> RAGDOLL_LIFETIME = new Key<>("ragdollLifetime", 1200);

    private RagdollifiedConfig() {
    }

    public static <T> T get(Key<T> key) {
        return key.defaultValue();
    }
}
