// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (plain, for building and running this mod here).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
