// Stand-in for Minecraft's net.minecraft.network.codec.StreamEncoder (plain, for building and running this mod here).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
