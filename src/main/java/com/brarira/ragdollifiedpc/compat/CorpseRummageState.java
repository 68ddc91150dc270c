package com.brarira.ragdollifiedpc.compat;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

/**
 * Rummage's contract with a corpse container. Corpses call these only when
 * their container implements the contract.
 */
public interface CorpseRummageState {
    /** Whether this player has plundered the corpse completely. */
    boolean isFullyRummagedBy(class_1657 player);

    /**
     * Writes this container's rummage state into the tag; loadRummageData reads it back.
     */
    void saveRummageData(class_2487 tag);

    void loadRummageData(class_2487 tag);
}
