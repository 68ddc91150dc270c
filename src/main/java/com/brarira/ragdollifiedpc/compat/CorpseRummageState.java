package com.brarira.ragdollifiedpc.compat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Rummage's contract with a corpse container. Corpses call these only when
 * their container implements the contract.
 */
public interface CorpseRummageState {
    /** Whether this player has plundered the corpse completely. */
    boolean isFullyRummagedBy(Player player);

    /**
     * Writes this container's rummage state into the tag; loadRummageData reads it back.
     */
    void saveRummageData(CompoundTag tag);

    void loadRummageData(CompoundTag tag);
}
