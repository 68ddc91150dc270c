package com.brarira.ragdollifiedpc.entity;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntities {

    /// Serializer that lets a [CompoundTag] travel on a synced entity data key.
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG =
            EntityDataSerializer.forValueType(ByteBufCodecs.COMPOUND_TAG);
    public static final Identifier COMPOUND_TAG_ID = id("compound_tag");

    public static final Identifier CORPSE_ID = id("corpse");

    /**
     * Not final and not initialised, so it is null until assigned.
     */
    public static Supplier<EntityType<CorpseEntity>> CORPSE;

    /// Entity-type builder for the corpse: a 1 x 0.8 hitbox, tracked within
    /// 8 chunks and updated every tick.
    public static EntityType.Builder<CorpseEntity> corpse() {
        return EntityType.Builder.of(CorpseEntity::new, MobCategory.MISC)
                .sized(1F, 0.8F)
                .clientTrackingRange(8)
                .updateInterval(1);
    }

    private static Identifier id(String path) {
        // Every id here shares the ragdollifiedpc namespace, also used as the config's mod id.
        return Identifier.fromNamespaceAndPath("ragdollifiedpc", path);
    }
}
