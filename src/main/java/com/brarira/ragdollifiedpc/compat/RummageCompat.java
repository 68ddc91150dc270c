package com.brarira.ragdollifiedpc.compat;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

/**
 * The seam between an installed Rummage and the corpse. When {@link Hooks}
 * are installed, corpse containers are built through them; bulk looting is
 * refused on a corpse container that is not fully rummaged by the player.
 * Without hooks the corpse is an ordinary container.
 */
public final class RummageCompat {

    public static final String MODID = "rummage";

    /** Installed by the Rummage bridge. */
    public interface Hooks {
        SimpleContainer createContainer(int size, CorpseEntity corpse);

        /** Whether any slot in {@code [0, slots)} shows the loot mask. */
        boolean anySlotMasked(int slots);
    }

    /**
     * Stays null until install, which leaves every corpse with a plain container.
     */
    private static Hooks hooks;

    private RummageCompat() {}

    /**
     * Replaces any earlier hooks; passing null reverts to plain containers and unlocked bulk
     * looting.
     */
    public static void install(Hooks rummage) {
        hooks = rummage;
    }

    public static boolean isLoaded() {
        return hooks != null;
    }

    /** A corpse container — built through the hooks when installed, a plain
     *  one otherwise. */
    public static SimpleContainer createCorpseContainer(int size, CorpseEntity corpse) {
        return isLoaded() ? hooks.createContainer(size, corpse) : new SimpleContainer(size);
    }

    /** May `player` bulk-take from this container? Only a fully rummaged
     *  corpse (or any container without the contract) can be bulk-taken. */
    public static boolean canBulkLoot(Player player, Container corpse) {
        // The answer is per player. A container without the contract is always bulk-lootable.
        return !(corpse instanceof CorpseRummageState state) || state.isFullyRummagedBy(player);
    }

    /**
     * A container without the contract leaves the tag untouched; load likewise does nothing.
     */
    public static void save(CompoundTag tag, Container corpse) {
        if (corpse instanceof CorpseRummageState state) state.saveRummageData(tag);
    }

    public static void load(CompoundTag tag, Container corpse) {
        if (corpse instanceof CorpseRummageState state) state.loadRummageData(tag);
    }

    /** Client: whether any of the corpse's slots is masked, so bulk looting
     *  is locked. Always false without hooks installed. */
    public static boolean isBulkLootLockedClient(int corpseSlots) {
        // Checks only slots [0, corpseSlots), so the count must match the corpse container's size.
        return isLoaded() && hooks.anySlotMasked(corpseSlots);
    }
}
