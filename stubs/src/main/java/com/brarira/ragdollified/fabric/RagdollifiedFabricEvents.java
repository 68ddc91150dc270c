// Stand-in for the ragdoll core's com.brarira.ragdollified.fabric.RagdollifiedFabricEvents (plain, for building and running this mod here).
package com.brarira.ragdollified.fabric;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** The core's Fabric events: LIVING_DEATH fires when a living entity dies, before its drops. */
public final class RagdollifiedFabricEvents {
    public static final Event<LivingDeath> LIVING_DEATH = EventFactory.createArrayBacked(LivingDeath.class,
            callbacks -> (entity, source) -> {
                for (LivingDeath callback : callbacks) callback.onDeath(entity, source);
            });

    private RagdollifiedFabricEvents() {}

    public interface LivingDeath {
        void onDeath(LivingEntity entity, DamageSource source);
    }
}
