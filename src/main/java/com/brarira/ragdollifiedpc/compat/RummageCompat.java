package com.brarira.ragdollifiedpc.compat;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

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
        class_1277 createContainer(int size, CorpseEntity corpse);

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
    public static class_1277 createCorpseContainer(int size, CorpseEntity corpse) {
        return isLoaded() ? hooks.createContainer(size, corpse) : new class_1277(size);
    }

    /** May `player` bulk-take from this container? Only a fully rummaged
     *  corpse (or any container without the contract) can be bulk-taken. */
    public static boolean canBulkLoot(class_1657 player, class_1263 corpse) {
        // The answer is per player. A container without the contract is always bulk-lootable.
        return !(corpse instanceof CorpseRummageState state) || state.isFullyRummagedBy(player);
    }

    /**
     * A container without the contract leaves the tag untouched; load likewise does nothing.
     */
    public static void save(class_2487 tag, class_1263 corpse) {
        if (corpse instanceof CorpseRummageState state) state.saveRummageData(tag);
    }

    public static void load(class_2487 tag, class_1263 corpse) {
        if (corpse instanceof CorpseRummageState state) state.loadRummageData(tag);
    }

    /** Client: whether any of the corpse's slots is masked, so bulk looting
     *  is locked. Always false without hooks installed. */
    public static boolean isBulkLootLockedClient(int corpseSlots) {
        // Checks only slots [0, corpseSlots), so the count must match the corpse container's size.
        return isLoaded() && hooks.anySlotMasked(corpseSlots);
    }
}
