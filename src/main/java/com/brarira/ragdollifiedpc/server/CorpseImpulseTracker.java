package com.brarira.ragdollifiedpc.server;

import com.brarira.ragdollified.api.RagdollifiedServerApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per ragdoll, the revision of the latest impulse the server gave it, so a settle report made before
 * that impulse (the body has since moved) is not taken.
 */
public final class CorpseImpulseTracker {

    private static final Map<Integer, Integer> LATEST = new HashMap<>();

    private CorpseImpulseTracker() {
    }

    public static void register() {
        RagdollifiedServerApi.addImpulseListener((ragdollId, revision) -> LATEST.merge(ragdollId, revision, Math::max));
    }

    /** Whether a report carrying this revision saw the ragdoll's latest impulse. */
    public static boolean isCurrent(int ragdollId, int revision) {
        return revision >= LATEST.getOrDefault(ragdollId, 0);
    }
}
