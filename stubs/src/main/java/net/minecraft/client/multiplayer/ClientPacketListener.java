// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (plain, for building and running this mod here).
package net.minecraft.client.multiplayer;

/** The client's connection to the server; here only an object the loaders' connection events pass along. */
public class ClientPacketListener {
}
