/*
 * Tells the server that the client's player walked into a corpse, identified only by its var-int
 * id. The codec reads and writes that single id inline, without separate encode and decode
 * methods. handle passes the id, together with the sending ServerPlayer, to
 * CorpseShoving.onWalkedInto.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollifiedpc.server.CorpseShoving;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class CorpseWalkIntoPacket implements CustomPacketPayload {

    public static final Type<CorpseWalkIntoPacket> TYPE =
        new Type<>(CorpseNetwork.id("walk_into"));

    public static final StreamCodec<FriendlyByteBuf, CorpseWalkIntoPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, msg) -> buf.writeVarInt(msg.corpseId),
            buf -> new CorpseWalkIntoPacket(buf.readVarInt())
        );

    private final int corpseId;

    public CorpseWalkIntoPacket(int corpseId) {
        this.corpseId = corpseId;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CorpseWalkIntoPacket msg, PacketContext context) {
        // Client → server only.
        if (!(context.player() instanceof ServerPlayer player)) return;
        CorpseShoving.onWalkedInto(player, msg.corpseId);
    }
}
