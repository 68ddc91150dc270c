// Stand-in for the ragdoll core's com.brarira.ragdollified.network.PacketContext (plain, for building and running this mod here).
package com.brarira.ragdollified.network;

import net.minecraft.world.entity.player.Player;

/** The receiving side's player: the sending ServerPlayer on the server, the local player on the client. */
public record PacketContext(Player player) {
}
