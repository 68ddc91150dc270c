/*
 * Declares the corpse payloads, each with its codec, direction and handler, and hands them as one
 * list to the core Platform dispatch under protocol version "1". id builds the
 * ragdollifiedpc-namespaced identifiers that the packet types use.
 */
package com.brarira.ragdollifiedpc.network;

import com.brarira.ragdollified.network.ModNetwork;
import com.brarira.ragdollified.platform.Platform;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Registers the corpse-specific payloads with the shared core dispatch in
 * {@link Platform}; this class only declares which payloads exist and how
 * each side handles them.
 */
public final class CorpseNetwork {

    private static final String PROTOCOL_VERSION = "1";

    private CorpseNetwork() {
    }

    /**
     * The direction decides which side decodes and handles each payload, e.g. CorpseConfigPacket
     * goes server to client and is applied through CorpseConfig.applyFromServer, while
     * CorpseSettlePacket goes client to server.
     */
    public static void register() {
        Platform.get().registerPayloads(PROTOCOL_VERSION, true, List.of(
                new ModNetwork.Payload<>(CorpseSettlePacket.TYPE, CorpseSettlePacket.STREAM_CODEC,
                        ModNetwork.Direction.TO_SERVER, CorpseSettlePacket::handle),
                new ModNetwork.Payload<>(CorpseConfigPacket.TYPE, CorpseConfigPacket.STREAM_CODEC,
                        ModNetwork.Direction.TO_CLIENT, CorpseConfigPacket::handle),
                new ModNetwork.Payload<>(CorpseShovePacket.TYPE, CorpseShovePacket.STREAM_CODEC,
                        ModNetwork.Direction.TO_CLIENT, CorpseShovePacket::handle),
                new ModNetwork.Payload<>(CorpseWalkIntoPacket.TYPE, CorpseWalkIntoPacket.STREAM_CODEC,
                        ModNetwork.Direction.TO_SERVER, CorpseWalkIntoPacket::handle),
                new ModNetwork.Payload<>(CorpseShoveRestPacket.TYPE, CorpseShoveRestPacket.STREAM_CODEC,
                        ModNetwork.Direction.TO_SERVER, CorpseShoveRestPacket::handle)));
    }

    /**
     * Used for payload type ids, e.g. id("config") gives ragdollifiedpc:config for
     * CorpseConfigPacket.TYPE.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("ragdollifiedpc", path);
    }
}
