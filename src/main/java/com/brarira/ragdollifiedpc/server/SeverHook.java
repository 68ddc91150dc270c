package com.brarira.ragdollifiedpc.server;

import com.brarira.ragdollified.RagdollPart;
import com.brarira.ragdollified.api.RagdollifiedServerApi;
import com.brarira.ragdollifiedpc.RagdollifiedPC;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Listens for limbs severed by Ragdollified and marks them on the matching corpse, or records them as
 * pending for a ragdoll that has no corpse yet.
 */
public final class SeverHook {

    /** How far around the cut to look for corpses made from the severed ragdoll. */
    private static final double DEATH_BODY_SEARCH = 32.0;

    private SeverHook() {
    }

    public static void register() {
        try {
            // If the API has no such listener, severing still happens, but corpses are never
            // marked.
            RagdollifiedServerApi.addSeverListener(SeverHook::onSevered);
        } catch (LinkageError e) {
            RagdollifiedPC.LOGGER.warn(
                    "Ragdollified has no sever listener here; a limb cut off a corpse can grow back", e);
        }
    }

    private static void onSevered(ServerLevel level, Vec3 near, int ragdollId, RagdollPart part) {
        /* A negative id names a corpse directly, as the complement of its entity id. */
        if (level.getEntity(ragdollId >= 0 ? ragdollId : ~ragdollId) instanceof CorpseEntity corpse
                && !corpse.isRemoved()) {
            // The cut is marked on the corpse itself, and nothing is recorded as pending.
            corpse.addSeveredMask(part.bit());

            return;
        }
        // A negative id whose corpse is gone or removed has no ragdoll to hold the cut for.
        if (ragdollId < 0) {
            return;
        }

        /* Remember the cut for the ragdoll, and mark any corpse nearby that was already made from it. */
        CorpseManager.recordPendingSever(level.getServer(), ragdollId, part.bit());

        // With no cut position, only the pending record is kept.
        if (near == null) {
            return;
        }

        // The box extends 32 blocks each way from the cut.
        for (CorpseEntity corpse : level.getEntitiesOfClass(CorpseEntity.class,
                new AABB(near, near).inflate(DEATH_BODY_SEARCH))) {
            if (corpse.getRagdollEntityId() == ragdollId) {
                corpse.addSeveredMask(part.bit());
            }
        }
    }
}
