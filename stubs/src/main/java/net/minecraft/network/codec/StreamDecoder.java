// Stand-in for Minecraft's net.minecraft.network.codec.StreamDecoder (plain, for building and running this mod here).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
