package com.brarira.ragdollifiedpc.compat.rummage;

import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.scarasol.rummage.manager.ClientRummageManager;

import java.util.BitSet;

import net.minecraft.world.SimpleContainer;

/**
 * Hook targets for {@link com.brarira.ragdollifiedpc.compat.RummageCompat}.
 *
 * <p><b>This class must only ever be referenced behind a
 * {@code ModList.isLoaded("rummage")} guard.</b> It touches Rummage classes directly
 * ({@link RummageCorpseContainer} implements {@code IRummageableContainer}).
 */
public final class RummageHooks {

    /**
     * Static hooks only; no instances.
     */
    private RummageHooks() {}

    /** A rummageable {@link SimpleContainer} for a corpse's inventory. */
    public static SimpleContainer createContainer(int size, CorpseEntity corpse) {
        // Typed as SimpleContainer so callers outside this package never name a Rummage type.
        return new RummageCorpseContainer(size, corpse);
    }

    /** Whether any of the first {@code corpseSlots} menu slots is masked on the client. */
    public static boolean anySlotMasked(int corpseSlots) {
        BitSet masked = ClientRummageManager.MASKED_MENU_SLOTS;
        int first = masked.nextSetBit(0);
        // Only the lowest set bit matters. With mask {5, 40} and corpseSlots 36 it is 5, so true;
        // {40} gives false; an empty mask gives -1, so false.
        return first >= 0 && first < corpseSlots;
    }
}
