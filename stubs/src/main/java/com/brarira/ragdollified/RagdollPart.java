// Stand-in for the ragdoll core's com.brarira.ragdollified.RagdollPart (plain, for building and running this mod here).
package com.brarira.ragdollified;

public enum RagdollPart {
    TORSO(0), HEAD(1), LEFT_ARM(2), RIGHT_ARM(3), LEFT_LEG(4), RIGHT_LEG(5),
    LEFT_FOREARM(6), RIGHT_FOREARM(7), LEFT_SHIN(8), RIGHT_SHIN(9);

    public final int index;

    RagdollPart(int index) {
        this.index = index;
    }

    public int bit() {
        return 1 << index;
    }

    public static RagdollPart byIndex(int index) {
        return values()[index];
    }
}
