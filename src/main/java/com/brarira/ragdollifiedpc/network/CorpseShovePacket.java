/*
 * Carries a corpse shove from server to client: the corpse id, an impulse vector, the point it
 * acts at and a reporter flag. STREAM_CODEC routes through encode and decode, which must read the
 * fields in exactly the order they are written. On receipt, handle drops the packet if the context
 * player is a ServerPlayer or the platform is not a client, and otherwise hands every field to
 * CorpseShoveBodies.shove.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.client.CorpseShoveBodies;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CorpseShovePacket implements CustomPacketPayload {

    public static final Type<CorpseShovePacket> TYPE =
        new Type<>(CorpseNetwork.id("shove"));

    public static final StreamCodec<FriendlyByteBuf, CorpseShovePacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, msg) -> CorpseShovePacket.encode(msg, buf),
            buf -> CorpseShovePacket.decode(buf)
        );

    private final int corpseId;
    private final Vec3 impulse;
    private final Vec3 at;
    private final boolean reporter;

    public CorpseShovePacket(int corpseId, Vec3 impulse, Vec3 at, boolean reporter) {
        this.corpseId = corpseId;
        this.impulse = impulse;
        this.at = at;
        this.reporter = reporter;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(CorpseShovePacket msg, FriendlyByteBuf buf) {
        // A var-int keeps small entity ids short on the wire, so decode must use readVarInt, not
        // readInt.
        buf.writeVarInt(msg.corpseId);
        // Impulse components are narrowed to 32-bit floats, so the client sees a rounded impulse,
        // while the application point below keeps full double precision.
        buf.writeFloat((float) msg.impulse.x);
        buf.writeFloat((float) msg.impulse.y);
        buf.writeFloat((float) msg.impulse.z);
        buf.writeDouble(msg.at.x);
        buf.writeDouble(msg.at.y);
        buf.writeDouble(msg.at.z);
        buf.writeBoolean(msg.reporter);
    }

    public static CorpseShovePacket decode(FriendlyByteBuf buf) {
        int corpseId = buf.readVarInt();
        // Java evaluates constructor arguments left to right, so the three reads land as x, y, z
        // in the same order encode wrote them.
        Vec3 impulse = new Vec3(buf.readFloat(), buf.readFloat(), buf.readFloat());
        Vec3 at = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        boolean reporter = buf.readBoolean();
        return new CorpseShovePacket(corpseId, impulse, at, reporter);
    }

    public static void handle(CorpseShovePacket msg, PacketContext context) {
        // Server → client only.
        if (context.player() instanceof ServerPlayer) return;
        // A second guard: even without a ServerPlayer context, a non-client platform never reaches
        // the client-only body code.
        if (!Platform.get().isClient()) return;
        // Apply the shove to the client-side body of that corpse.
        CorpseShoveBodies.shove(msg.corpseId, msg.impulse, msg.at, msg.reporter);
    }
}
