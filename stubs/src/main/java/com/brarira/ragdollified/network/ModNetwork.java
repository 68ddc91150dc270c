// Stand-in for the ragdoll core's com.brarira.ragdollified.network.ModNetwork (plain, for building and running this mod here).
package com.brarira.ragdollified.network;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ModNetwork {
    public enum Direction { TO_SERVER, TO_CLIENT }

    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                         Direction direction,
                                                         BiConsumer<T, PacketContext> handler) {
    }

    private ModNetwork() {
    }
}
