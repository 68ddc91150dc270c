// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (plain, for building and running this mod here).
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }
}
