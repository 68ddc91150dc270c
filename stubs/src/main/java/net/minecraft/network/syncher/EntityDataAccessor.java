// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (plain, for building and running this mod here).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
