/*
 * Holds a corpse's inventory together with the per-player rummage bookkeeping that Rummage reads
 * and changes through IRummageableContainer, and adds the CorpseRummageState checks and NBT
 * save/load used for the corpse. The three collections and needRummage are the only state. The
 * interface getters return the live collections rather than copies, so whatever is changed through
 * them is exactly what saveRummageData writes. loadRummageData replaces that state and reads the
 * current slot contents, so any slot that is empty when it runs is marked rummaged for every
 * loaded player.
 */
package com.brarira.ragdollifiedpc.compat.rummage;

import com.brarira.ragdollifiedpc.compat.CorpseRummageState;
import com.brarira.ragdollifiedpc.config.CorpseConfig;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.scarasol.rummage.api.mixin.IRummageableContainer;
import com.scarasol.rummage.configuration.CommonConfig;
import com.scarasol.rummage.util.CommonContainerUtil;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

/**
 * A corpse's container: a {@link SimpleContainer} that implements
 * {@link IRummageableContainer}, so Rummage treats it as a rummageable container.
 *
 * <p>This class is only ever referenced behind a {@code ModList.isLoaded("rummage")}
 * guard, so its {@code IRummageableContainer} supertype is resolved only on an install
 * that has Rummage loaded.
 */
public class RummageCorpseContainer extends SimpleContainer implements IRummageableContainer, CorpseRummageState {

    private static final String PROGRESS_KEY = "RummageProgress";
    private static final String PROGRESS_PLAYER_KEY = "Player";
    private static final String PROGRESS_BITS_KEY = "Bits";

    private final CorpseEntity corpse;
    /**
     * Players whose rummage of this corpse is complete; isNeedRummage(Player) returns false for
     * anyone in this set.
     */
    private final Set<UUID> fullyRummaged = new HashSet<>();
    private final Set<UUID> rummaging = new HashSet<>();
    /**
     * Per-player slot bits, where a set bit i means slot i counts as rummaged for that player.
     */
    private final Map<UUID, BitSet> progress = new HashMap<>();
    private boolean needRummage;

    public RummageCorpseContainer(int size, CorpseEntity corpse) {
        super(size);
        this.corpse = corpse;
        // Starts true unless the corpse's entity type is blacklisted, so the corpse must already
        // report its type when the container is built; loadRummageData may overwrite the flag
        // later.
        this.needRummage = !isInBlackList();
    }

    // --- IRummageableContainer -----------------------------------------------------

    @Override
    public Set<UUID> getFullyRummagedPlayer() {
        return fullyRummaged;
    }

    @Override
    public Set<UUID> getRummagingPlayer() {
        return rummaging;
    }

    @Override
    public Map<UUID, BitSet> getRummageProgress() {
        return progress;
    }

    @Override
    public boolean isNeedRummage() {
        return needRummage;
    }

    @Override
    public void setNeedRummage(boolean needRummage) {
        this.needRummage = needRummage;
    }

    @Override
    public UUID getRummageableUUID() {
        UUID corpseId = corpse.getCorpseId();
        // Prefers the corpse id so the rummage identity follows it, and falls back to the entity's
        // own UUID only when that id is null.
        return corpseId != null ? corpseId : corpse.m_20148_();
    }

    @Override
    public boolean isInBlackList() {
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(corpse.m_6095_());
        // An entity type with no registry key is treated as not blacklisted.
        return key != null && CommonConfig.isBlacklisted(key);
    }

    // --- CorpseRummageState --------------------------------------------------------

    @Override
    public boolean isNeedRummage(Player player) {
        // The checks run in order: the CREATIVE_RUMMAGE gate on m_7500_, then the exemption for
        // the owner's own body, then the global flag and the per-player set.
        if (!CommonConfig.CREATIVE_RUMMAGE.get() && player.m_7500_()) return false;
        UUID uuid = player.m_20148_();
        if (!CorpseConfig.shouldRummageOwnBody() && uuid.equals(corpse.getOwnerUUID())) return false;
        // Example: with needRummage true and the uuid absent from fullyRummaged the result is
        // true, and adding the uuid makes it false for that player only.
        return needRummage && !fullyRummaged.contains(uuid);
    }

    @Override
    public boolean isFullyRummagedBy(Player player) {
        return isFullyRummaged(player);
    }

    @Override
    public void saveRummageData(CompoundTag tag) {
        tag.m_128379_("IsNeedRummage", needRummage);
        CommonContainerUtil.savePlayList(tag, fullyRummaged);
        // Per-player rummage progress; players without any progress are skipped.
        ListTag entries = new ListTag();
        progress.forEach((uuid, bitSet) -> {
            if (bitSet.isEmpty()) return;
            CompoundTag entry = new CompoundTag();
            entry.m_128362_(PROGRESS_PLAYER_KEY, uuid);
            // BitSet.toByteArray keeps bytes only up to the highest set bit, so bits {0,3} are
            // stored as one byte, and BitSet.valueOf in loadRummageData reverses this.
            entry.m_128382_(PROGRESS_BITS_KEY, bitSet.toByteArray());
            entries.add(entry);
        });
        tag.m_128365_(PROGRESS_KEY, entries);
    }

    @Override
    public void loadRummageData(CompoundTag tag) {
        // A missing flag means the corpse still needs rummaging.
        this.needRummage = !tag.m_128441_("IsNeedRummage") || tag.m_128471_("IsNeedRummage");
        // Clearing first makes a load replace the current state instead of merging into it.
        fullyRummaged.clear();
        fullyRummaged.addAll(CommonContainerUtil.loadPlayList(tag));
        progress.clear();
        ListTag entries = tag.m_128437_(PROGRESS_KEY, 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            // An entry without a player key is skipped, so nothing is stored for it.
            if (!entry.m_128403_(PROGRESS_PLAYER_KEY)) continue;
            BitSet bitSet = BitSet.valueOf(entry.m_128463_(PROGRESS_BITS_KEY));
            // Empty slots count as already rummaged.
            for (int slot = 0; slot < m_6643_(); slot++) {
                // Example: saved bits {1} with slots 0 and 2 empty give {0,1,2} for that player.
                if (m_8020_(slot).m_41619_()) bitSet.set(slot);
            }
            // If two entries carry the same player, the later one replaces the earlier one in the
            // map.
            progress.put(entry.m_128342_(PROGRESS_PLAYER_KEY), bitSet);
        }
    }
}
