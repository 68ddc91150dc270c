package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.entity.CorpseEntity;
import com.brarira.ragdollifiedpc.server.CorpseImpulseTracker;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Sent by a client when a dead player's ragdoll has come to rest: where it lies and its pose relative to that
 * point, so the player's corpse can be laid down the same way.
 */
public class CorpseSettlePacket implements CustomPacketPayload {

    public static final Type<CorpseSettlePacket> TYPE = new Type<>(CorpseNetwork.id("settle"));

    public static final StreamCodec<FriendlyByteBuf, CorpseSettlePacket> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> msg.encode(buf), CorpseSettlePacket::decode);

    /** How far from the origin the dead player's corpse is looked for. */
    private static final double SEARCH = 64.0;

    private final double x, y, z;
    private final RagdollTransform[] pose;
    private final UUID playerUUID;
    private final int ragdollEntityId;
    private final int impulseRevision;

    public CorpseSettlePacket(double x, double y, double z, RagdollTransform[] pose, UUID playerUUID,
                              int ragdollEntityId, int impulseRevision) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.pose = pose;
        this.playerUUID = playerUUID;
        this.ragdollEntityId = ragdollEntityId;
        this.impulseRevision = impulseRevision;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Same layout as the shove rest report's poses: ten presence flags, each followed by its transform. */
    private void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        for (int i = 0; i < 10; i++) {
            RagdollTransform t = pose != null && i < pose.length ? pose[i] : null;
            buf.writeBoolean(t != null);
            if (t != null) t.writeTo(buf);
        }
        buf.writeUUID(playerUUID);
        buf.writeVarInt(ragdollEntityId);
        buf.writeVarInt(impulseRevision);
    }

    private static CorpseSettlePacket decode(FriendlyByteBuf buf) {
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        RagdollTransform[] pose = new RagdollTransform[10];
        for (int i = 0; i < 10; i++) {
            if (buf.readBoolean()) pose[i] = RagdollTransform.readFrom(buf);
        }
        return new CorpseSettlePacket(x, y, z, pose, buf.readUUID(), buf.readVarInt(), buf.readVarInt());
    }

    /** Poses the still unposed corpse made from this ragdoll, unless the body was pushed again after this report. */
    public static void handle(CorpseSettlePacket msg, PacketContext context) {
        if (!(context.player() instanceof ServerPlayer sender)) return;
        if (!CorpseImpulseTracker.isCurrent(msg.ragdollEntityId, msg.impulseRevision)) return;
        Vec3 origin = new Vec3(msg.x, msg.y, msg.z);
        for (CorpseEntity corpse : sender.level().getEntitiesOfClass(CorpseEntity.class,
                new AABB(origin, origin).inflate(SEARCH))) {
            if (!corpse.isPosed() && corpse.getRagdollEntityId() == msg.ragdollEntityId
                    && msg.playerUUID.equals(corpse.getOwnerUUID())) {
                corpse.applyRestPose(origin, msg.pose);
                return;
            }
        }
    }
}
