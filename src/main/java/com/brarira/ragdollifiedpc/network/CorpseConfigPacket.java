package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.PacketContext;
import com.brarira.ragdollified.platform.Platform;
import com.brarira.ragdollifiedpc.config.CorpseConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ships the server-governed config values to clients, which apply them via
 * {@link CorpseConfig#applyFromServer}.
 */
public class CorpseConfigPacket implements CustomPacketPayload {

    public static final Type<CorpseConfigPacket> TYPE = new Type<>(CorpseNetwork.id("config"));
    /**
     * The wire layout lives entirely in CorpseConfig.Values encode/decode, and those two must stay
     * symmetric.
     */
    public static final StreamCodec<FriendlyByteBuf, CorpseConfigPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> msg.values.encode(buf),
            buf -> new CorpseConfigPacket(CorpseConfig.Values.decode(buf)));

    private final CorpseConfig.Values values;

    public CorpseConfigPacket(CorpseConfig.Values values) {
        this.values = values;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Applies the values unconditionally. This is registered only as a TO_CLIENT payload.
     */
    public static void handle(CorpseConfigPacket msg, PacketContext context) {
        CorpseConfig.applyFromServer(msg.values);
    }

    /** Pushes this server's current values to {@code player}. */
    public static void sendTo(ServerPlayer player) {
        send(player, new CorpseConfigPacket(CorpseConfig.readLocal()));
    }

    /**
     * Pushes this server's current values to every connected player.
     * No-op if none are online.
     */
    public static void broadcast(MinecraftServer server) {
        // Returns early so the local config is not read when no one would receive it.
        if (server.getPlayerList().getPlayers().isEmpty()) {
            return;
        }
        // Reads the config once, so every player in this broadcast gets the same snapshot and
        // shares one packet instance.
        CorpseConfigPacket packet = new CorpseConfigPacket(CorpseConfig.readLocal());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            send(player, packet);
        }
    }

    private static void send(ServerPlayer player, CorpseConfigPacket packet) {
        // Skip players whose client can't receive this payload.
        if (Platform.get().canSend(player, TYPE)) {
            Platform.get().sendToPlayer(player, packet);
        }
    }
}
