// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (plain, for building and running this mod here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;

/** A ByteBuf with the game's extra methods; it keeps its own indices over the source's memory. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * Reads and writes move only this buffer's own indices and leave the source's reader and
     * writer index in place, whereas the game's class forwards every call to the source and moves
     * its indices.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeUtf(String s) {
        return writeUtf(s, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        Utf8String.write(this, s, maxLength);
        return this;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        return Utf8String.read(this, maxLength);
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeIdentifier(Identifier id) {
        return writeUtf(id.toString());
    }

    public Identifier readIdentifier() {
        return Identifier.parse(readUtf());
    }

    public static void writeNbt(ByteBuf buf, @Nullable Tag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Nullable
    public static CompoundTag readNbt(ByteBuf buf) {
        try {
            Tag tag = NbtIo.readAnyTag(new ByteBufInputStream(buf));
            if (tag == null || tag instanceof CompoundTag) return (CompoundTag) tag;
            // Failures here throw IllegalArgumentException or UncheckedIOException, where the game
            // throws netty's DecoderException or EncoderException.
            throw new IllegalArgumentException("Not a compound tag: " + tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
