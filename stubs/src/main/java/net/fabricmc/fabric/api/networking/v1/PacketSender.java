// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender (plain, for building and running this mod here).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
