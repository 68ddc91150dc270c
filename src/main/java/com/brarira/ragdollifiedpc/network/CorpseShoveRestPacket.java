/*
 * Reports from client to server where a shoved corpse came to rest: its id, the torso position and
 * up to 10 optional limb transforms. encode and decode agree on a fixed layout of one presence
 * flag per slot, followed by that slot's transform when the flag is true. handle accepts the
 * packet only with a ServerPlayer sender and passes that sender with the rebuilt torso Vec3 to
 * CorpseShoving.onRest.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.RagdollTransform;
import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.server.CorpseShoving;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CorpseShoveRestPacket implements CustomPacketPayload {

    public static final Type<CorpseShoveRestPacket> TYPE =
        new Type<>(CorpseNetwork.id("shove_rest"));

    public static final StreamCodec<FriendlyByteBuf, CorpseShoveRestPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, msg) -> CorpseShoveRestPacket.encode(msg, buf),
            buf -> CorpseShoveRestPacket.decode(buf)
        );

    private final int corpseId;
    /**
     * The torso position is kept as three doubles and rebuilt into a Vec3 in handle.
     */
    private final double x, y, z;
    /** Limb poses (up to 10). Null when none were sent. */
    private final RagdollTransform[] transforms;

    public CorpseShoveRestPacket(int corpseId, Vec3 torso, RagdollTransform[] transforms) {
        this(corpseId, torso.x, torso.y, torso.z, transforms);
    }

    private CorpseShoveRestPacket(int corpseId, double x, double y, double z,
                                  RagdollTransform[] transforms) {
        this.corpseId = corpseId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.transforms = transforms;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(CorpseShoveRestPacket msg, FriendlyByteBuf buf) {
        buf.writeVarInt(msg.corpseId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        // Exactly 10 flags are always written, whatever the array length. An array of 3 non-null
        // entries gives 3 true flags with their transforms, then 7 false flags. Null entries write
        // false, and entries past index 9 are dropped.
        for (int i = 0; i < 10; i++) {
            RagdollTransform t =
                (msg.transforms != null && i < msg.transforms.length) ? msg.transforms[i] : null;
            buf.writeBoolean(t != null);
            if (t != null) {
                t.writeTo(buf);
            }
        }
    }

    public static CorpseShoveRestPacket decode(FriendlyByteBuf buf) {
        int corpseId = buf.readVarInt();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        // Ten slots are always allocated, so each transform stays at the same index it was sent
        // from, with gaps left null.
        RagdollTransform[] transforms = new RagdollTransform[10];
        boolean any = false;
        for (int i = 0; i < 10; i++) {
            if (buf.readBoolean()) {
                transforms[i] = RagdollTransform.readFrom(buf);
                any = true;
            }
        }
        // If no flag was set, null is passed instead of an all-null array, so a sender's empty or
        // all-null array also arrives as null.
        return new CorpseShoveRestPacket(corpseId, x, y, z, any ? transforms : null);
    }

    public static void handle(CorpseShoveRestPacket msg, PacketContext context) {
        // Client → server only.
        if (!(context.player() instanceof ServerPlayer sender)) return;
        CorpseShoving.onRest(sender, msg.corpseId, new Vec3(msg.x, msg.y, msg.z),
            msg.transforms);
    }
}
