// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (plain, for building and running this mod here).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

/** Named tags; equal by content. The getXOr readers fall back when the key is missing or of another type. */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Nullable
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        put(key, LongTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        put(key, FloatTag.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    // An encoding error leaves the tag unchanged.
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(tag -> put(key, tag));
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = get(key);
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    @Nullable
    private Number number(String key) {
        return get(key) instanceof NumericTag n ? n.box() : null;
    }

    public int getIntOr(String key, int fallback) {
        Number n = number(key);
        return n == null ? fallback : n.intValue();
    }

    public long getLongOr(String key, long fallback) {
        Number n = number(key);
        return n == null ? fallback : n.longValue();
    }

    public float getFloatOr(String key, float fallback) {
        Number n = number(key);
        return n == null ? fallback : n.floatValue();
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        Number n = number(key);
        return n == null ? fallback : n.byteValue() != 0;
    }

    public String getStringOr(String key, String fallback) {
        return get(key) instanceof StringTag s ? s.value() : fallback;
    }

    public Optional<CompoundTag> getCompound(String key) {
        return get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public ListTag getListOrEmpty(String key) {
        return get(key) instanceof ListTag l ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints the map's own form with record-style tag names, not the SNBT text the game's
        // toString gives, so this output cannot be parsed back as SNBT.
        return tags.toString();
    }
}
