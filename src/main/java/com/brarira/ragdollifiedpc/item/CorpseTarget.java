/*
 * Holds everything needed to point back at one corpse and converts it in two ways. CODEC maps it
 * to named fields, with defaults for absent ones. STREAM_CODEC writes a fixed binary sequence in
 * which each optional value is preceded by a presence flag. read must consume fields in exactly
 * the order write produces them. equals and hashCode are overridden so the four armour stacks
 * compare by content rather than by identity.
 */
package com.brarira.ragdollifiedpc.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Everything a corpse-retrieval compass needs to find its way back to one corpse:
 * identifiers, death time, position, dimension, owner name and worn armour.
 */
public record CorpseTarget(
        Optional<UUID> corpseId,
        Optional<UUID> ownerId,
        int ragdollEntityId,
        long deathGameTime,
        Vec3 pos,
        Optional<ResourceKey<Level>> dimension,
        String ownerName,
        ItemStack helmet,
        ItemStack chest,
        ItemStack legs,
        ItemStack boots
) {
    /**
     * Absent fields decode to defaults: -1 for the entity id and death time, an empty owner name,
     * and ItemStack.EMPTY for armour. pos is the only required field, so input without it fails to
     * decode.
     */
    public static final Codec<CorpseTarget> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.optionalFieldOf("corpse_id").forGetter(CorpseTarget::corpseId),
            UUIDUtil.CODEC.optionalFieldOf("owner_id").forGetter(CorpseTarget::ownerId),
            Codec.INT.optionalFieldOf("ragdoll_entity_id", -1).forGetter(CorpseTarget::ragdollEntityId),
            Codec.LONG.optionalFieldOf("death_time", -1L).forGetter(CorpseTarget::deathGameTime),
            Vec3.CODEC.fieldOf("pos").forGetter(CorpseTarget::pos),
            Level.RESOURCE_KEY_CODEC.optionalFieldOf("dimension").forGetter(CorpseTarget::dimension),
            Codec.STRING.optionalFieldOf("owner_name", "").forGetter(CorpseTarget::ownerName),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("helmet", ItemStack.EMPTY).forGetter(CorpseTarget::helmet),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("chest", ItemStack.EMPTY).forGetter(CorpseTarget::chest),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("legs", ItemStack.EMPTY).forGetter(CorpseTarget::legs),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("boots", ItemStack.EMPTY).forGetter(CorpseTarget::boots)
    ).apply(i, CorpseTarget::new));

    /**
     * Byte layout:
     * uuid corpseId, uuid ownerId, int ragdollEntityId,
     * long deathGameTime, double x y z,
     * bool hasDim, identifier dim (if set), utf ownerName,
     * optional item x4.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CorpseTarget> STREAM_CODEC =
            StreamCodec.of(CorpseTarget::write, CorpseTarget::read);

    /**
     * The order of these calls is the wire format. A field added or moved here must be added or
     * moved at the same position in read, or every later field is misread.
     */
    private static void write(RegistryFriendlyByteBuf buf, CorpseTarget t) {
        writeUuid(buf, t.corpseId);
        writeUuid(buf, t.ownerId);
        buf.writeInt(t.ragdollEntityId);
        buf.writeLong(t.deathGameTime);
        buf.writeDouble(t.pos.x);
        buf.writeDouble(t.pos.y);
        buf.writeDouble(t.pos.z);
        // The flag tells the reader whether an identifier follows. With no dimension, only a false
        // byte is written for this field.
        buf.writeBoolean(t.dimension.isPresent());
        t.dimension.ifPresent(dim -> buf.writeIdentifier(dim.identifier()));
        buf.writeUtf(t.ownerName);
        // The optional stream codec accepts empty stacks, so a corpse with bare slots still
        // encodes.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, t.helmet);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, t.chest);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, t.legs);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, t.boots);
    }

    private static CorpseTarget read(RegistryFriendlyByteBuf buf) {
        Optional<UUID> corpseId = readUuid(buf);
        Optional<UUID> ownerId = readUuid(buf);
        int ragdollEntityId = buf.readInt();
        long deathGameTime = buf.readLong();
        // Java evaluates constructor arguments left to right, so the three reads consume x, y and
        // z in the order write emitted them.
        Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        // The flag is read first. The identifier is consumed only when the flag is true, mirroring
        // write.
        Optional<ResourceKey<Level>> dimension = buf.readBoolean()
                ? Optional.of(ResourceKey.create(Registries.DIMENSION, buf.readIdentifier()))
                : Optional.empty();
        String ownerName = buf.readUtf();
        ItemStack helmet = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack chest = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack legs = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack boots = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        return new CorpseTarget(corpseId, ownerId, ragdollEntityId, deathGameTime, pos,
                dimension, ownerName, helmet, chest, legs, boots);
    }

    /**
     * A present id is written as a true flag followed by the UUID. An absent one is written as a
     * lone false flag.
     */
    private static void writeUuid(RegistryFriendlyByteBuf buf, Optional<UUID> id) {
        buf.writeBoolean(id.isPresent());
        id.ifPresent(buf::writeUUID);
    }

    private static Optional<UUID> readUuid(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean() ? Optional.of(buf.readUUID()) : Optional.empty();
    }

    /**
     * Value equality: armour stacks are compared with {@code ItemStack.matches},
     * since {@code ItemStack} has no value-based {@code equals} of its own.
     */
    @Override
    public boolean equals(Object o) {
        // Optional and Vec3 compare by contained value. ItemStack.matches compares item,
        // components and count.
        return o instanceof CorpseTarget t
                && ragdollEntityId == t.ragdollEntityId
                && deathGameTime == t.deathGameTime
                && corpseId.equals(t.corpseId)
                && ownerId.equals(t.ownerId)
                && pos.equals(t.pos)
                && dimension.equals(t.dimension)
                && ownerName.equals(t.ownerName)
                && ItemStack.matches(helmet, t.helmet)
                && ItemStack.matches(chest, t.chest)
                && ItemStack.matches(legs, t.legs)
                && ItemStack.matches(boots, t.boots);
    }

    @Override
    public int hashCode() {
        int h = Objects.hash(corpseId, ownerId, ragdollEntityId, deathGameTime,
                pos, dimension, ownerName);
        // Each stack is folded in with the 31 multiplier, so the hash depends on slot order. For
        // example, swapping the helmet and boots stacks usually changes the result.
        for (ItemStack s : new ItemStack[] { helmet, chest, legs, boots }) {
            // This hash ignores stack count. Stacks differing only in count hash alike but are
            // unequal, which the equals and hashCode contract permits.
            h = 31 * h + ItemStack.hashItemAndComponents(s);
        }
        return h;
    }
}
