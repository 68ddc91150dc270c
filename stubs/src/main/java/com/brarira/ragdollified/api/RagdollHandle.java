// Stand-in for the ragdoll core's com.brarira.ragdollified.api.RagdollHandle (plain, for building and running this mod here).
package com.brarira.ragdollified.api;

/** A live client ragdoll. */
public interface RagdollHandle {
    int id();

    /** Persistent ragdolls are held bodies: they never report a settle. */
    boolean isPersistent();
}
