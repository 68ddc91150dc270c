// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder (plain, for building and running this mod here).
package net.minecraft.network.codec;

/** An encoder written as a member of the value: value.write(buffer). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
