// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollHandle (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

public interface RagdollHandle {
    int id();

    boolean isPersistent();
}
