// Stand-in for the ragdoll core's com.brarira.ragdollified.network.PacketContext (plain, for building and running this mod here).
package com.brarira.ragdollified.network;

import net.minecraft.world.entity.player.Player;

public record PacketContext(Player player) {
}
