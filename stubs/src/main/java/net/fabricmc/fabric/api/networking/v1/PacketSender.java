// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender (plain, for building and running this mod here).
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets to the other side of a connection (nothing here calls it; payloads go through Platform). */
public interface PacketSender {
}
