// Stand-in for Minecraft's net.minecraft.nbt.NbtIo (plain, for building and running this mod here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.annotation.Nullable;

/** A simple binary form of tags: a type id byte, then the payload (compound entries are flagged by a true byte). */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeAnyTag(@Nullable Tag tag, DataOutput out) throws IOException {
        if (tag == null) {
            out.writeByte(Tag.TAG_END);
            return;
        }
        out.writeByte(tag.getId());
        if (tag instanceof ByteTag t) out.writeByte(t.value());
        else if (tag instanceof IntTag t) out.writeInt(t.value());
        else if (tag instanceof LongTag t) out.writeLong(t.value());
        else if (tag instanceof FloatTag t) out.writeFloat(t.value());
        else if (tag instanceof DoubleTag t) out.writeDouble(t.value());
        else if (tag instanceof StringTag t) out.writeUTF(t.value());
        else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.getAsIntArray().length);
            for (int i : t.getAsIntArray()) out.writeInt(i);
        } else if (tag instanceof ListTag t) {
            // Each element here carries its own type id, while the game's format writes one
            // element type before the count; the two forms cannot read each other's lists.
            out.writeInt(t.size());
            for (Tag element : t) writeAnyTag(element, out);
        } else if (tag instanceof CompoundTag t) {
            // The game writes each entry as type id, name and payload and ends with a zero end
            // byte, so the flag-byte layout here is not interchangeable with it.
            for (String key : t.keySet()) {
                out.writeBoolean(true);
                out.writeUTF(key);
                writeAnyTag(t.get(key), out);
            }
            out.writeBoolean(false);
        } else {
            throw new IOException("Unknown tag " + tag);
        }
    }

    @Nullable
    public static Tag readAnyTag(DataInput in) throws IOException {
        byte id = in.readByte();
        switch (id) {
            case Tag.TAG_END:
                return null;
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                // No size limit applies here, unlike the game's reads, which cap the total size;
                // the array is allocated at once for whatever count is read.
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(readAnyTag(in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                while (in.readBoolean()) tag.put(in.readUTF(), readAnyTag(in));
                return tag;
            }
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
