// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (plain, for building and running this mod here).
package net.minecraft.nbt;

public sealed interface NumericTag extends Tag permits ByteTag, IntTag, LongTag, FloatTag, DoubleTag {
    Number box();
}
